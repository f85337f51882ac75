/*
 * Each test boots a separate Spring Boot context from the nested application class with profile
 * orgimpl and its own command-line overrides, then fetches SqlSessionTemplate beans by name to
 * check how the org-implementation and primary templates were built. Static fields on AppConfig
 * and MibenexSqlSessionTemplateBuild outlive a closed context, so they are cleared before every
 * test and each start builds from scratch. Contexts are closed by try-with-resources.
 */
package com.example.demo;

import static org.junit.jupiter.api.Assertions.*;

import com.alibaba.druid.pool.DruidDataSource;
import com.mibenex.base.core.app.AppConfig;
import com.mibenex.org.mybatis.spring.MibenexSqlSessionTemplateBuild;
import com.mibenex.orm.datasource.DataSourceUtil;
import com.mibenex.orm.mapper.MapperDbHelper;
import com.mibenex.utils.TableStructureUtil;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.mybatis.spring.SqlSessionTemplate;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.ConfigurableApplicationContext;

/**
 * The org-structure and fallback templates under other settings, each in an application of its
 * own that scans only com.mibenex (profile orgimpl, overridden by command-line arguments).
 */
class OrgImplTemplateTest {

    /**
     * Component scanning is limited to com.mibenex, so beans in com.example.demo do not join these
     * contexts.
     */
    @SpringBootApplication(scanBasePackages = "com.mibenex")
    static class LibraryApplication {
    }

    @BeforeEach
    void forgetTheLastApplication() {
        // Static fields persist across contexts in the same JVM, and leftovers from the previous
        // test would stand in for what this context should build.
        AppConfig.appProperties = null;
        MibenexSqlSessionTemplateBuild.mibenexSqlSessionTemplate = null;
        MibenexSqlSessionTemplateBuild.mibenexOrgImplSqlSessionTemplate = null;
    }

    static ConfigurableApplicationContext start(String... args) {
        // Spring Boot gives command-line arguments precedence over profile property files, which
        // is how each test overrides orgimpl settings.
        return new SpringApplicationBuilder(LibraryApplication.class).profiles("orgimpl").run(args);
    }

    /**
     * Lookup is by bean name and type, so a missing or differently typed bean fails the test with
     * a Spring exception.
     */
    static SqlSessionTemplate template(ConfigurableApplicationContext context, String name) {
        return context.getBean(name, SqlSessionTemplate.class);
    }

    @Test
    void druidPoolWhenDbTypeIsNotHikariWithPrimaryOnPostgresql() {
        // orgimpl_driverClassName is blank while the generic driverClassName carries the MySQL
        // driver; the assertion below expects the pool to end up with that driver.
        try (ConfigurableApplicationContext context = start("--mibenex.db.type=com.alibaba.druid.pool.DruidDataSource",
                "--spring.datasource.url=jdbc:postgresql://127.0.0.1:5432/test", "--spring.datasource.username=postgres",
                "--spring.datasource.driver-class-name=org.postgresql.Driver", "--mibenex.db.daltype=postgresql",
                "--mibenex.orgimpl.daltype=mysql", "--orgimpl_username=root", "--orgimpl_driverClassName=",
                "--driverClassName=" + DataSourceUtil.getDriverClassName("mysql"),
                "--orgimpl_url=" + DataSourceUtil.getUrl("mysql", "127.0.0.1", "3306", "test", null))) {
            // The cast fails with ClassCastException unless mibenex.db.type made the
            // org-implementation pool a Druid pool.
            DruidDataSource pool = (DruidDataSource) template(context, "orgimpl_mibenexSqlSessionTemplate")
                    .getConfiguration().getEnvironment().getDataSource();
            assertEquals("com.mysql.cj.jdbc.Driver", pool.getDriverClassName());
            // A schema named mysql exists only on a MySQL server, so a count of 1 means this query
            // reached the MySQL connection, not the PostgreSQL primary.
            assertEquals(1, MapperDbHelper.getCountBySql("select count(0) from information_schema.schemata where schema_name = 'mysql'", true));

            MapperDbHelper.execute("create table ts_source (id int, name varchar(10))");
            try {
                TableStructureUtil.copyTableStructure("ts_source", "ts_copy");
                // Zero rows shows that only the structure was copied.
                assertEquals(0, MapperDbHelper.getCountBySql("select count(0) from ts_copy", false));
            } finally {
                // Both tables are dropped even when the copy or count fails, so a rerun can create
                // ts_source again.
                MapperDbHelper.execute("drop table if exists ts_source, ts_copy");
            }
        }
    }

    @Test
    void primaryTemplateWhenSeparationIsOff() {
        try (ConfigurableApplicationContext context = start("--mibenex.orgimpl.dbseparation=false")) {
            // Same instance: with separation off, the org-implementation name resolves to the
            // primary template.
            assertSame(template(context, "f2bpmSqlSessionTemplate"), template(context, "orgimpl_mibenexSqlSessionTemplate"));
        }
    }

    @Test
    void fallbackTemplateWhenDaltypeIsEmpty() {
        try (ConfigurableApplicationContext context = start("--mibenex.db.daltype=")) {
            SqlSessionTemplate fallback = template(context, "f2bpmSqlSessionTemplate");
            assertFalse(fallback.getConfiguration().hasStatement("com.mibenex.sql.common.query"));
            // With an empty daltype the static template field is expected to stay unset.
            assertNull(MibenexSqlSessionTemplateBuild.mibenexSqlSessionTemplate);
            assertEquals("mysql", new DemoNoteDao().getJdbcType());
        }
    }
}
