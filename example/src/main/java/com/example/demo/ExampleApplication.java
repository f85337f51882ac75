/*
 * Entry point. SpringApplication.run returns the started context, so the ExampleRunner taken from
 * it is fully injected before its run is called once on the main thread.
 */
package com.example.demo;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * 示例应用：扫描 com.mibenex 与本包，启动后运行 ExampleRunner
 */
@SpringBootApplication(scanBasePackages = {"com.mibenex", "com.example.demo"})
public class ExampleApplication {

    public static void main(String[] args) throws Exception {
        SpringApplication.run(ExampleApplication.class, args).getBean(ExampleRunner.class).run();
    }
}
