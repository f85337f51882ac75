/*
 * Issues table DDL and existence checks through MapperDbHelper, building SQL text for each
 * database dialect from AppConfig.getDbType() or a type passed by the caller. The copy and rename
 * methods return true after executing, and the copy methods run nothing when the type matches no
 * branch. Table names are concatenated into the SQL as given.
 */
package com.mibenex.utils;

import com.mibenex.base.core.app.AppConfig;
import com.mibenex.base.core.enums.DalType;
import com.mibenex.base.core.utils.string.StringUtil;
import com.mibenex.orm.mapper.MapperDbHelper;

/**
 * 数据表结构管理工具类
 *
 */
public class TableStructureUtil {
	
	/**
	 * 复制表结构
	 */
	public static boolean copyTableStructure(String dbTableName, String saveAsName)
	{
		// All three statements are built, but only the one matching dbType runs. MySQL uses LIKE,
		// Oracle selects with where 1=2 and PostgreSQL uses limit 0, so the copies get the columns
		// but no rows. Any other type, e.g. mssql, executes nothing yet still returns true.
		String dbType = AppConfig.getDbType();
		
		 String mysql_copyTableStruct ="create table " + saveAsName + " like  " +dbTableName ;
		 
		 String oracle_copyTableStruct = 
				 "create table " + saveAsName + " as select * from " +dbTableName+ "  where 1=2" ; 
		 
		 String postgresql_copyTableStruct  = 
				 "create table " + saveAsName + " as  ( select * from " +dbTableName + " limit 0)";
				 
		 
		if (dbType.equalsIgnoreCase(DalType.mysql.toString()))
		{
			MapperDbHelper.execute(mysql_copyTableStruct);
			
		}
		else if (dbType.equalsIgnoreCase(DalType.oracle.toString()))
		{
			MapperDbHelper.execute(oracle_copyTableStruct);
		}
		else if (dbType.equalsIgnoreCase(DalType.postgresql.toString()))
		{
			MapperDbHelper.execute(postgresql_copyTableStruct);
		} 
		
		return true;
	}
	
	
	
	/**
	 * 复制表结构和数据
	 */
	public static boolean copyTableStructureAndData(String dbTableName, String saveAsName)
	{
		// There is no postgresql branch here, so for that type nothing runs.
		String dbType = AppConfig.getDbType();
		
		 String mssql_copyTableStructAndData = "select * into   " + saveAsName + " from  " +dbTableName ;
		 String mysql_copyTableStruct ="create table " + saveAsName + " like  " +dbTableName ;
		 String oracle_copyTableStruct = "create table " + saveAsName + " as select * from " +dbTableName ; 
				 
		if (dbType.equalsIgnoreCase(DalType.mysql.toString()))
		{
			MapperDbHelper.execute(mysql_copyTableStruct);
			// Runs after the create, since the insert needs the target table to exist.
			String mysql_copyData ="INSERT  INTO    "+saveAsName+" select * from   " +dbTableName;
			MapperDbHelper.execute(mysql_copyData);
		}
		else if (dbType.equalsIgnoreCase(DalType.oracle.toString()))
		{
			MapperDbHelper.execute(oracle_copyTableStruct);
		}
		else if (dbType.equalsIgnoreCase(DalType.mssql.toString()))
		{
			MapperDbHelper.execute(mssql_copyTableStructAndData);
		} 
		
		return true;
	}
	
	
	
	/**
	 * All three branches build the same ALTER TABLE ... RENAME TO text, so dalType, compared
	 * case-insensitively, does not change the statement.
	 */
	public static boolean modifyTableName(String dalType, String oldTableName, String newTableName)
	{
		String sql = "";
		if (dalType.equalsIgnoreCase(DalType.mysql.toString()))
		{
			sql = StringUtil.format("ALTER TABLE {0} RENAME TO {1}", oldTableName, newTableName);
		}
		else if (dalType.equalsIgnoreCase(DalType.oracle.toString()))
		{
			sql = StringUtil.format("ALTER TABLE {0} RENAME TO {1}", oldTableName, newTableName);
		}
		else
		{
			sql = StringUtil.format("ALTER TABLE {0} RENAME TO {1}", oldTableName, newTableName);
		}

		MapperDbHelper.execute(sql);

		return true;
	}

	
	public static boolean isExistTable(DalType dalType, String dbName, String tableName)
	{
		boolean isExist = false;
		String sql = "";

		// MySQL filters information_schema by schema dbName and table name; the other types query
		// User_Tables with upper() on both sides, so case is ignored and dbName is unused.
		if (dalType.equals(DalType.mysql))
		{
			sql = StringUtil.format(
					"SELECT count(0) FROM information_schema.TABLES WHERE  table_schema='{0}' and table_name ='{1}' ",
					dbName, tableName);
		}
		else if (dalType.equals(DalType.oracle))
		{
			sql = StringUtil.format(
					"SELECT COUNT(0) FROM User_Tables WHERE upper(table_name) =upper('{0}')",
					tableName);
		}
		else
		{
			sql = StringUtil.format(
					"SELECT COUNT(0) FROM User_Tables WHERE upper(table_name) =upper('{0}')",
					tableName);
		}

		// The result comes from executeExist on the count query, with null as its second argument.
		isExist = MapperDbHelper.executeExist(sql, null);

		return isExist;
	}

}
