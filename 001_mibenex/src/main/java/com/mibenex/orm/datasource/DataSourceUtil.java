/*
 * Keeps a static registry of DataSource objects by key and builds new Hikari and Druid pools from
 * explicit settings. The local entry is filled lazily from the Spring bean named dataSource, and a
 * key lookup for that entry can also fall back to the context's DataSource bean found by type.
 * JdbcTemplateHelper instances are created on demand from a registered or a given DataSource. The
 * last two methods map a database type name to a JDBC driver class and to a connection URL, and
 * return an empty string for unknown types.
 */
package com.mibenex.orm.datasource;

import com.alibaba.druid.pool.DruidDataSource;
import com.alibaba.druid.pool.DruidDataSourceFactory;
import com.mibenex.base.core.utils.AppUtil;
import com.mibenex.orm.jdbcs.JdbcTemplateHelper;
import com.zaxxer.hikari.HikariConfig;
import com.zaxxer.hikari.HikariDataSource;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.sql.DataSource;

public class DataSourceUtil {
	/**
	 * Registry key for the application's own data source; getDataSourceByKey matches it ignoring
	 * case.
	 */
	public final static String localDataSource = "_localDataSource";

	/**
	 * Shared by every caller and guarded by the class lock in the synchronized methods.
	 */
	private static Map<String, DataSource> dataSourcesMap = new HashMap<String, DataSource>();

	
	/** 
	* @title getLocalDataSource 
	* @descriptionA 获取系统本地数据源 
	* @return DataSource
	 * @throws NoSuchFieldException 
	 * @throws IllegalAccessException 
	*/
	public static synchronized DataSource getLocalDataSource() throws IllegalAccessException, NoSuchFieldException{
		// Exact-key check; once the bean is cached, later calls return it without going back to
		// the Spring context.
		if(isExistDataSource(localDataSource)){
			DataSource dSource = getDataSourceByKey(localDataSource);
			return dSource;
		}
		else
		{
			//获取Spring配置中数据源
			DataSource source=(DataSource)AppUtil.getBean("dataSource");
			//加入数据源池
			addDataSource(localDataSource, source, true);
			return source;
		}
	}

    public static synchronized void addDataSource(String key,DataSource dataSource,boolean replace){
		// With replace true the new value overwrites the old one, and the old DataSource is only
		// dropped from the map, not closed; with replace false an existing key is left as it is.
		if(dataSourcesMap.containsKey(key))
		{
			if (replace)
			{
				dataSourcesMap.remove(key);
			}
			else
				return;
		}
		dataSourcesMap.put(key, dataSource);
	}

	/**
	 * Removes only the map entry and does not close the pool behind it.
	 */
	public static synchronized void removeDataSource(String key)
	{
		if(dataSourcesMap.containsKey(key))
		{
			dataSourcesMap.remove(key);
		}
	}
	
	public static synchronized boolean isExistDataSource(String key){
		if(dataSourcesMap.containsKey(key))
		{
			return true;
		}
		else{
			return false;
		}		
	}
	
	/**
	 * Returns the live map, not a copy, so changes made by the caller alter the shared registry.
	 */
	public static Map<String, DataSource> getAllDataSources(){
		return dataSourcesMap;
	}
	
	/**
	 * Unlike the containsKey check in isExistDataSource, this scan matches keys ignoring case, so
	 * '_LOCALDATASOURCE' finds the '_localDataSource' entry; if two keys differ only in case, the
	 * first one in HashMap order wins.
	 */
	private static synchronized DataSource getDataSourceByKey(String key) throws IllegalAccessException, NoSuchFieldException {
		Set<String> keys = dataSourcesMap.keySet();
		 for (String dsKey : keys) {
			 if(dsKey.equalsIgnoreCase(key)){
				 DataSource dSource = dataSourcesMap.get(dsKey);
				 // A key mapped to null is removed and null is returned, so the next call finds no
				 // entry; returning right after the remove ends the iteration over the changed
				 // map.
				 if(dSource==null)
				 {
					 dataSourcesMap.remove(dsKey);
				 }
				 return dSource;
			 }
		}
		 // Only for the local key does a miss fall back to the context's DataSource bean by type
		 // and cache it; any other unknown key gives null.
		 if(key.equalsIgnoreCase(localDataSource)){
			 DataSource dSource=  AppUtil.getBean(DataSource.class);
			 if (dSource != null)
				//此时通过数据池方式获取连接 
				dataSourcesMap.put(localDataSource, dSource);
			 return dSource;
		 }
		return null;
	}
	
    /** 
    * @title getJdbcTempByDsKey 
    * @descriptionA 依据数据源的键获取JdbcTemplate 
    * @param key
    * @return
    * @throws Exception JdbcTemplateHelper
    */ 
    public static JdbcTemplateHelper getJdbcTempByDsKey(String key) throws Exception{
    	// null for an unknown key is passed on to the caller rather than thrown.
    	DataSource source = getDataSourceByKey(key);
    	if(source==null) return null;
    	JdbcTemplateHelper instance = new JdbcTemplateHelper(source);
    	return instance;
    }
    
    public static JdbcTemplateHelper getJdbcTempByDataSource(DataSource source) throws Exception{
    	JdbcTemplateHelper instance = new JdbcTemplateHelper(source);
    	return instance;
    }
	/**
	 * Convenience overload with maxWait 6000, minIdle 10 and the stat filter.
	 */
	public static DataSource getNewDruidDataSource(String url,String userName,String password,String driverClassName) throws Exception {
		return getNewDruidDataSource(url, userName, password, driverClassName, 6000, 10, "stat");
	}

	public static DataSource getNewHikariDataSource(
			String url,
			String username,
			String password,
			String driverClassName,
			String poolName) throws Exception{
		// Fixed defaults; HikariConfig takes the three time settings in milliseconds, so the idle
		// timeout is 20 minutes, the max lifetime 30 minutes and the connection timeout 30
		// seconds.
		int minimumidle = 10;
		int idletimeout = 1200000;
		int maximumpoolsize = 10000;
		int maxlifetime = 1800000;
		int connectiontimeout = 30000;

		HikariConfig configuration = new HikariConfig();
		configuration.setJdbcUrl(url);
		configuration.setDriverClassName(driverClassName);
		configuration.setUsername(username);
		configuration.setPassword(password);
		configuration.setMinimumIdle(minimumidle);
		configuration.setIdleTimeout(idletimeout);
		configuration.setMaximumPoolSize(maximumpoolsize);
		configuration.setMaxLifetime(maxlifetime);
		configuration.setConnectionTimeout(connectiontimeout);
		configuration.setPoolName(poolName);
		return getNewHikariDataSource(configuration);
	}
	public static DataSource getNewDruidDataSource(String url,String userName,String password,String driverClassName,int maxWait,int minIdle,String filters) throws Exception {
		Properties props = new Properties();
        props.put("url", url);
        props.put("username", userName);
        props.put("password", password);
		props.put("driverClassName", driverClassName);
        //filters为空时，不启用SQL监控
        props.put("maxWait", String.valueOf(maxWait));
        props.put("minIdle", String.valueOf(minIdle));// 最小连接池数量
        // Example: minIdle 10 gives a maxActive equal to the larger of 10 and Druid's default
        // maximum, so the pool can always hold its minimum idle count.
        props.put("maxActive", String.valueOf(Math.max(minIdle, DruidDataSource.DEFAULT_MAX_ACTIVE_SIZE)));// 最大连接数不小于 minIdle
        props.put("filters", filters);
		props.put("connectionErrorRetryAttempts","0");
		props.put("breakAfterAcquireFailure", true);
		// The factory applies the properties first, and the setters that follow override them, so
		// retry attempts end at 5 and break-after-failure is on.
		DruidDataSource druidDataSource = (DruidDataSource) DruidDataSourceFactory.createDataSource(props);
		druidDataSource.setBreakAfterAcquireFailure(true);
		druidDataSource.setConnectionErrorRetryAttempts(5);
		return druidDataSource;
	}

	/**
	 * Hands every setting to Druid by property name exactly as given; the retry count and break
	 * flag are set on the pool only when breakAfterAcquireFailure is true.
	 */
	public static DataSource getNewDruidDataSource(String url,
												   String userName,
												   String password,
												   String driverClassName,

												   String filters,  //filters为空时，不启用SQL监控

												   String maxActive,
												   String initialSize,
												   String maxWait,
												   boolean testWhileIdle,

												   boolean testOnBorrow,
												   boolean testOnReturn,
												   String validationQuery,
												   boolean poolPreparedStatements,

												   String maxPoolPreparedStatementPerConnectionSize,
												   String timeBetweenEvictionRunsMillis,
												   String minEvictableIdleTimeMillis,

												   int connectionErrorRetryAttempts,
												   boolean breakAfterAcquireFailure) throws Exception {
		Properties props = new Properties();
		// Every argument must be non-null: Properties is a Hashtable, whose put throws
		// NullPointerException on a null value.
		props.put("url", url);
		props.put("username", userName);
		props.put("password", password);
		props.put("driverClassName", driverClassName);
		props.put("filters", filters);
		props.put("maxActive", maxActive);
		props.put("initialSize", initialSize);

		props.put("maxWait", maxWait);
		props.put("testWhileIdle", String.valueOf(testWhileIdle));
		props.put("testOnBorrow", String.valueOf(testOnBorrow));
		props.put("testOnReturn", String.valueOf(testOnReturn));
		props.put("validationQuery", validationQuery);

		props.put("poolPreparedStatements", String.valueOf(poolPreparedStatements));
		props.put("maxPoolPreparedStatementPerConnectionSize", maxPoolPreparedStatementPerConnectionSize);
		props.put("timeBetweenEvictionRunsMillis", timeBetweenEvictionRunsMillis);
		props.put("minEvictableIdleTimeMillis", minEvictableIdleTimeMillis);

		if(breakAfterAcquireFailure ==false){
			return DruidDataSourceFactory.createDataSource(props);
		}
		else{
			DruidDataSource druidDataSource = (DruidDataSource) DruidDataSourceFactory.createDataSource(props);
			druidDataSource.setBreakAfterAcquireFailure(breakAfterAcquireFailure);
			druidDataSource.setConnectionErrorRetryAttempts(connectionErrorRetryAttempts);
			return druidDataSource;
		}
	}

	//Hikari DataSource
	public static DataSource getNewHikariDataSource(HikariConfig configuration) throws Exception {
		// This constructor starts the pool right away, unlike the no-argument HikariDataSource
		// constructor.
		DataSource ds = new HikariDataSource(configuration);
		return ds;
	}

	public static String getDriverClassName(String dbType){
		// A null dbType makes the switch throw NullPointerException; names match exactly and
		// case-sensitively, and an unknown name yields an empty string.
		switch (dbType){
			case "mysql_low":
				return "com.mysql.jdbc.Driver";
			case "mysql":
				return "com.mysql.cj.jdbc.Driver";
			case "oracle":
				return "oracle.jdbc.OracleDriver";
			case "sqlserver":
				return "com.microsoft.sqlserver.jdbc.SQLServerDriver";
			case "mssql":
				return "com.microsoft.sqlserver.jdbc.SQLServerDriver";
			case "dm":
				return "dm.jdbc.driver.DmDriver";
			case "kingbase":
				return "com.kingbase8.Driver";
			case "oceanbase":
				return "com.alipay.oceanbase.jdbc.Driver";
			case "postgresql":
				return "org.postgresql.Driver";
			default:
				return "";
		}
	}
	
	/**
	 * Which parts are used depends on the type: oracle ignores databaseName and modeName, dm and
	 * kingbase put modeName in the path, and the rest use databaseName.
	 */
	public static String getUrl(String dbType,String ip,String port,String databaseName,String modeName){
		switch (dbType){
			// mysql_low and mysql build the same URL; only the driver class from
			// getDriverClassName differs.
			case "mysql_low":
				/**
				 * failOverReadOnly=false
				 * 设置时区serverTimezone=Asia/Shanghai
				 */
				return "jdbc:mysql://" + ip + ":" + port  + "/" + databaseName + "?serverTimezone=UTC&useUnicode=true&characterEncoding=utf-8&useSSL=false&zeroDateTimeBehavior=round&allowMultiQueries=true&autoReconnect=true&failOverReadOnly=false&serverTimezone=Asia/Shanghai";
			case "mysql":
				/**
				 * failOverReadOnly=false
				 * 设置时区serverTimezone=Asia/Shanghai
				 */
				return "jdbc:mysql://" + ip + ":" + port  + "/" + databaseName + "?serverTimezone=UTC&useUnicode=true&characterEncoding=utf-8&useSSL=false&zeroDateTimeBehavior=round&allowMultiQueries=true&autoReconnect=true&failOverReadOnly=false&serverTimezone=Asia/Shanghai";

			case "oracle":
				return "jdbc:oracle:thin:@" + ip + ":" + port + ":ORCL";
			case "sqlserver":
				return "jdbc:sqlserver://" + ip + ":" + port + ";DatabaseName=" + databaseName;
			case "mssql":
				return "jdbc:sqlserver://" + ip + ":" + port + ";DatabaseName=" + databaseName;
			case "dm":
				return "jdbc:dm://" + ip + ":" + port + "/" + modeName;
			case "kingbase":
				return "jdbc:kingbase8://" + ip + ":" + port + "/" + modeName;
			case "postgresql":
				return "jdbc:postgresql://" + ip + ":" + port + "/" + databaseName;
			case "oceanbase":
				return "jdbc:oceanbase://" + ip + ":" + port  + "/" + databaseName + "?useUnicode=true&characterEncoding=utf-8&rewriteBatchedStatements=true&allowMultiQueries=true";
			default:
				return "";
		}
	}
	
}
