/*
 * Builds two MyBatis SqlSessionTemplate beans and also stores each one in a static field so that
 * code outside Spring can reach it. The first template runs on the injected default DataSource.
 * The second serves the organization-structure module. Both read the MyBatis config file and the
 * comma-separated mapper patterns from appProperties, resolve them to resources and hand them to a
 * MyBatis-Plus factory bean. The org template gets its own Hikari or Druid pool only when orgimpl
 * dbseparation is true and db daltype is set; otherwise it is the same object as the first
 * template. The first method also seeds AppConfig.appProperties, which the org method then reads
 * to pick the pool type.
 */
package com.mibenex.org.mybatis.spring;

import com.baomidou.mybatisplus.extension.spring.MybatisSqlSessionFactoryBean;
import com.mibenex.base.core.app.AppConfig;
import com.mibenex.base.core.app.AppProperties;
import com.mibenex.base.core.utils.string.StringUtil;
import com.mibenex.orm.datasource.DataSourceUtil;
import com.zaxxer.hikari.HikariConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.sql.DataSource;

import org.apache.ibatis.session.SqlSessionFactory;
import org.mybatis.spring.SqlSessionFactoryBean;
import org.mybatis.spring.SqlSessionTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.core.io.support.ResourcePatternResolver;

@Configuration
public class MibenexSqlSessionTemplateBuild {

    /** sqlSessionTemplate   使用默认数据源*/
    public static SqlSessionTemplate mibenexSqlSessionTemplate;

    /** 接入私有组织架构 sqlSessionTemplate  有独立数据源*/
     public static SqlSessionTemplate mibenexOrgImplSqlSessionTemplate;


    /**
     * Default pool from the Spring context; the primary template runs on it, and so does the org
     * template when there is no separation.
     */
    @Autowired
    DataSource dataSource;

    /**
     * Not injected: it is filled only on the separated path of the org template method, with the
     * pool that method builds, and stays null otherwise.
     */
    DataSource orgImplDatasource;


    /**
     * Bound yml settings; getDb, getMybatis and getOrgimpl each return a map that is read here by
     * string key.
     */
    @Autowired
    AppProperties appProperties;

    /**
     * Marked primary, so an unqualified SqlSessionTemplate injection resolves to this bean rather
     * than to the org template.
     */
    @Primary
    @Bean(name = "f2bpmSqlSessionTemplate")
    public SqlSessionTemplate getMibenexSqlSessionTemplateImpl() throws Exception{

        // Seeds the static AppConfig copy only when it is still null, so a copy set earlier is
        // kept; the org method reads the pool type through that static copy.
        if(AppConfig.appProperties==null){
            AppConfig.setAppPropertiesBean(appProperties);
        }
        // An empty daltype is taken as a failed yml read: the fallback factory gets only the data
        // source, with no config file and no mapper XML, and the static field is left unset.
        if(StringUtil.isEmpty(appProperties.getDb().get("daltype"))){
            System.err.println("==========>>>>> error:yml配置读取失败================");
            org.mybatis.spring.SqlSessionFactoryBean sqlSessionFactory_temp = new SqlSessionFactoryBean();
            sqlSessionFactory_temp.setDataSource(dataSource);
            SqlSessionFactory factory_temp  = sqlSessionFactory_temp.getObject();
            return new  SqlSessionTemplate(factory_temp);
        }

        MybatisSqlSessionFactoryBean sqlSessionFactory = new MybatisSqlSessionFactoryBean();
        ResourcePatternResolver resolver = new PathMatchingResourcePatternResolver();
        // config-location is resolved as one single resource, such as a classpath: path, not as a
        // wildcard pattern.
        sqlSessionFactory.setConfigLocation(resolver.getResource(appProperties.getMybatis().get("config-location")));
        List<Resource> listmappeResources = new ArrayList<Resource>();
        String mapperLocationPath = appProperties.getMybatis().get("mapper-locations");
        // Each comma-separated entry is its own pattern and is not trimmed, so a space after a
        // comma stays in the pattern; a missing mapper-locations key makes split throw a
        // NullPointerException.
        String[] arrPath = mapperLocationPath.split(",");
        for (String path : arrPath) {
           Resource[] resourcesMaps = resolver.getResources(path);
            if(resourcesMaps!=null && resourcesMaps.length>0){
                listmappeResources.addAll(Arrays.asList(resourcesMaps));
            }
        }
        // The array is presized, so toArray fills it in place and returns that same array.
        Resource[] array = new Resource[listmappeResources.size()];
        Resource[] mapperLocations = listmappeResources.toArray(array);
        sqlSessionFactory.setDataSource(dataSource);
        sqlSessionFactory.setMapperLocations(mapperLocations);
        // getObject builds the factory now and parses the config and every mapper file, so mapper
        // XML errors come out as an exception from this bean method.
        SqlSessionFactory factory =sqlSessionFactory.getObject();
        SqlSessionTemplate sessionTemplate = new  SqlSessionTemplate(factory);
        // Stored statically before returning, so non-Spring code uses the same template that the
        // container holds.
        mibenexSqlSessionTemplate = sessionTemplate;
        System.out.println(StringUtil.startLine + "MIBENEX Mybatis配置成功");
        System.out.println(StringUtil.line);
        return  mibenexSqlSessionTemplate;
    }


    /** 目前支持  type 为com.zaxxer.hikari.HikariDataSource  com.alibaba.druid.pool.DruidDataSource **/
    @Bean(name = "orgimpl_mibenexSqlSessionTemplate")
    public SqlSessionTemplate getMibenexOrgImplSqlSessionTemplateImpl() throws Exception{

        // Boolean.valueOf accepts 'true' in any case and gives false for null or any other text,
        // so a missing dbseparation key means no separation; an empty daltype also leads to the
        // shared template.
        if(Boolean.valueOf(appProperties.getOrgimpl().get("dbseparation")) ==true && !StringUtil.isEmpty(appProperties.getDb().get("daltype"))) {
            // Read through the static AppConfig copy, which the primary method fills when it is
            // null; a null type would throw on equalsIgnoreCase below.
            String pooltype = AppConfig.appProperties.getDb().get("type");
            System.out.println(StringUtil.startLine +"Orgimpl Pool Type "+pooltype);
            // Only the Hikari class name, compared ignoring case, selects Hikari; every other
            // value, including the Druid class name, builds a Druid pool.
            if(pooltype.equalsIgnoreCase("com.zaxxer.hikari.HikariDataSource")){
                orgImplDatasource = getOrgImplHikariCPDatasource();
            }
            else{
                orgImplDatasource = getOrgImplDruidDatasource();
            }

            MybatisSqlSessionFactoryBean sqlSessionFactory = new MybatisSqlSessionFactoryBean();
            ResourcePatternResolver resolver = new PathMatchingResourcePatternResolver();
            // Same config file and mapper patterns as the primary template, so both expose the
            // same mapped statements, each against its own database.
            sqlSessionFactory.setConfigLocation(resolver.getResource(appProperties.getMybatis().get("config-location")));
            List<Resource> listmappeResources = new ArrayList<Resource>();
            String mapperLocationPath = appProperties.getMybatis().get("mapper-locations");
            String[] arrPath = mapperLocationPath.split(",");
            for (String path : arrPath) {
                Resource[] resourcesMaps = resolver.getResources(path);
                if(resourcesMaps!=null && resourcesMaps.length>0){
                    listmappeResources.addAll(Arrays.asList(resourcesMaps));
                }
            }
            Resource[] array = new Resource[listmappeResources.size()];
            Resource[] mapperLocations = listmappeResources.toArray(array);
            // The separate pool replaces the injected one; apart from this, the build matches the
            // primary template.
            sqlSessionFactory.setDataSource(orgImplDatasource);
            sqlSessionFactory.setMapperLocations(mapperLocations);
            SqlSessionFactory factory = sqlSessionFactory.getObject();
            SqlSessionTemplate sessionTemplate = new SqlSessionTemplate(factory);

             // Stored statically, in the same way as the primary template.
             mibenexOrgImplSqlSessionTemplate = sessionTemplate;
            System.out.println(StringUtil.startLine +"接入组织架构Mybatis配置成功");
            System.out.println(StringUtil.line);
            return  mibenexOrgImplSqlSessionTemplate;
        }
        else
        {
            // Without separation the org-structure bean is the primary template bean (the call goes
            // through the configuration proxy, which builds it first if need be), and so is the
            // static field.
            mibenexOrgImplSqlSessionTemplate = getMibenexSqlSessionTemplateImpl();
            return  mibenexOrgImplSqlSessionTemplate;
        }
    }

    /**
     * Builds a Hikari pool from the orgimpl_ connection keys together with the unprefixed pool
     * keys, so sizing and timeouts are shared settings; the driver class is used as read, with no
     * fallback, unlike the Druid variant.
     */
    public DataSource getOrgImplHikariCPDatasource() throws Exception{
        String url = AppConfig.getApp("orgimpl_url");
        String orgimpl_driverClassName = AppConfig.getApp("orgimpl_driverClassName");
        String username = AppConfig.getApp("orgimpl_username");
        String password = AppConfig.getApp("orgimpl_password");
        // getIntApp values go straight into the setters, and HikariConfig takes the timeout and
        // lifetime values in milliseconds.
        int minimumidle =AppConfig.getIntApp("minimum-idle");
        int idletimeout =AppConfig.getIntApp("idle-timeout");
        int maximumpoolsize =AppConfig.getIntApp("maximum-pool-size");
        int maxlifetime =AppConfig.getIntApp("max-lifetime");
        int connectiontimeout =AppConfig.getIntApp("connection-timeout");

        HikariConfig configuration = new HikariConfig();
        configuration.setJdbcUrl(url);
        configuration.setDriverClassName(orgimpl_driverClassName);
        configuration.setUsername(username);
        configuration.setPassword(password);
        configuration.setMinimumIdle(minimumidle);
        configuration.setIdleTimeout(idletimeout);
        configuration.setMaximumPoolSize(maximumpoolsize);
        configuration.setMaxLifetime(maxlifetime);
        configuration.setConnectionTimeout(connectiontimeout);
        // A fixed pool name keeps this pool apart from the default one in Hikari's log output.
        configuration.setPoolName("OrgImplHikariCP");
        // A HikariDataSource built from a config starts its pool at once, so connection problems
        // surface during this call.
        DataSource dSource = DataSourceUtil.getNewHikariDataSource(configuration);
        if (dSource != null){
            System.out.println(StringUtil.startLine +"接入组织架构Hikari DataSource配置成功");
            System.out.println(StringUtil.line);
        }
        else{
            System.out.println(StringUtil.startLine +"error:接入组织架构Hikari DataSource配置失败");
            System.out.println(StringUtil.line);
        }
        return dSource;
    }



    /**
     * Builds a Druid pool for the org database from the orgimpl_ connection keys and the shared,
     * unprefixed Druid keys, which are passed on as strings.
     */
    public DataSource getOrgImplDruidDatasource() throws Exception{
        String url = AppConfig.getApp("orgimpl_url");
        String driverClassName = "";
        String orgimpl_driverClassName =  AppConfig.getApp("orgimpl_driverClassName");
        // An empty orgimpl_driverClassName falls back to the shared driverClassName key.
        if(StringUtil.isEmpty(orgimpl_driverClassName)){
            driverClassName=AppConfig.getApp("driverClassName");
        }
        else{
            driverClassName = orgimpl_driverClassName;
        }
        String username = AppConfig.getApp("orgimpl_username");
        String password = AppConfig.getApp("orgimpl_password");

        String filters = AppConfig.getApp("filters");
        String maxActive =AppConfig.getApp("maxActive");
        String initialSize = AppConfig.getApp("initialSize");
        String maxWait = AppConfig.getApp("maxWait");
        boolean testWhileIdle = AppConfig.getBoolApp("testWhileIdle");

        boolean testOnBorrow = AppConfig.getBoolApp("testOnBorrow");
        boolean testOnReturn = AppConfig.getBoolApp("testOnReturn");
        String validationQuery = AppConfig.getApp("validationQuery");
        boolean poolPreparedStatements = AppConfig.getBoolApp("poolPreparedStatements");
        String maxPoolPreparedStatementPerConnectionSize = AppConfig.getApp("maxPoolPreparedStatementPerConnectionSize");
        String timeBetweenEvictionRunsMillis = AppConfig.getApp("timeBetweenEvictionRunsMillis");
        String minEvictableIdleTimeMillis = AppConfig.getApp("minEvictableIdleTimeMillis");



        // Passing false for breakAfterAcquireFailure selects the plain factory path in
        // DataSourceUtil, which builds the pool directly from the properties.
        DataSource dSource = DataSourceUtil.getNewDruidDataSource(
                url,
                username,
                password,
                driverClassName,
                filters,
                maxActive,
                initialSize,
                maxWait,
                testWhileIdle,
                testOnBorrow,
                testOnReturn,
                validationQuery,
                poolPreparedStatements,
                maxPoolPreparedStatementPerConnectionSize,
                timeBetweenEvictionRunsMillis,
                minEvictableIdleTimeMillis,
                10,
                false);
        if (dSource != null){
            System.out.println(StringUtil.startLine +"接入组织架构DataSource配置成功");
            System.out.println(StringUtil.line);
        }
        else{
            System.out.println(StringUtil.startLine +"error:接入组织架构DataSource配置失败");
            System.out.println(StringUtil.line);
        }
        return dSource;
    }
}
