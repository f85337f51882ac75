/*
 * Builds and runs one page of a PostgreSQL query: it first counts the matching rows, then stores
 * the total rows and the page count in the caller's MyInteger holders, and finally adds
 * limit/OFFSET to the select. If isEx is set and the configured org impl db type is not
 * postgresql, the whole call is handed to OrgImplPagerForwardHelper instead. Both queries go
 * through the given JdbcTemplateHelper when it is non-null, otherwise through MapperDbHelper.
 */
package com.mibenex.orm.pager;

import com.mibenex.base.core.app.AppConfig;
import com.mibenex.base.core.entity.MyInteger;
import com.mibenex.base.core.enums.DalType;
import com.mibenex.base.core.utils.BaseLog;
import com.mibenex.base.core.utils.DebugUtil;
import com.mibenex.base.core.utils.string.StringUtil;
import com.mibenex.base.core.utils.time.DateUtil;
import com.mibenex.base.core.web.RequestContext;
import com.mibenex.orm.jdbcs.JdbcTemplateHelper;
import com.mibenex.orm.mapper.MapperDbHelper;

import java.util.Date;
import java.util.List;

/**
 * 
 * postgresql 分页
 *
 */
public class PostgresqlPagerHelper
{
	
	/**
	 * numCount and pageCount are output parameters, both set before the page query runs. A
	 * non-empty sqlContent replaces the table-based select in both the count and the page query,
	 * with strWhere appended to it.
	 */
	@SuppressWarnings({ "unchecked" })
	public static <T> List<T> getListByPage(boolean isEx,
			int page,
			int pageSize,
			String tableName,
			String fields,
			String sqlContent,
			String strWhere,
			String orderby,
			MyInteger numCount,
			MyInteger pageCount,
			JdbcTemplateHelper sqlHelper)
	{
		Date sDate = null;
		if (DebugUtil.isDebug)
		{
			sDate = DateUtil.getCurrentDate();
		}

		String orgImplDbType = AppConfig.getOrgImplDbType();
		if (isEx && !orgImplDbType.equalsIgnoreCase(DalType.postgresql.toString()))
		{ //如果启用扩展属性
			//转发到对应的实现类别
			return OrgImplPagerForwardHelper.getListByPage(orgImplDbType, page, pageSize, tableName, fields, sqlContent, strWhere, orderby, numCount, pageCount, sqlHelper);
		}

		String cutomSql = "";
		String strSql = "";
		int startIndex = 0;
		// Clamping page to 1 keeps startIndex from going negative.
		if (page <= 0)
		{
			page = 1;
		}

		// 第一步查询总记录数
		strSql = "select count(0) from " + tableName;

		if (StringUtil.isNotEmpty(strWhere))
		{
			strSql += " where " + strWhere;
		}

		// This overrides the table-based count built above by wrapping sqlContent as subquery _v,
		// e.g. sqlContent "select a from t" and strWhere "a>1" give "select count(0) from (select
		// a from t where a>1) as _v".
		if (StringUtil.isNotEmpty(sqlContent) && StringUtil.isNotEmpty(strWhere))
		{
			strSql = "select count(0) from (" + sqlContent + " where " + strWhere + ") as _v";
		}

		if (StringUtil.isNotEmpty(sqlContent) && StringUtil.isEmpty(strWhere))
		{
			strSql = "select count(0) from (" + sqlContent + ") as _v";
		}

		int total = (sqlHelper != null) ? sqlHelper.queryForInt(strSql) : MapperDbHelper.getCountBySql(strSql,isEx);
		int _pageCount = 0;
		numCount.setValue(total);
		// pageCount是总页数， 算法：
		// total%pageSize== 0 ? total/pageSize
		// :(total-(total%pageSize))/pageSize+1;

		if (total % pageSize == 0)
		{
			_pageCount = total / pageSize;
		}
		else
		{
			_pageCount = (total - (total % pageSize)) / pageSize + 1;
		}

		pageCount.setValue(_pageCount);

		// "where 1=1" lets strWhere always be appended with " and ".
		cutomSql = "select " + fields + " from " + tableName + " where 1=1";

		if (StringUtil.isNotEmpty(sqlContent))
		{
			cutomSql = sqlContent + " where 1=1";
		}

		if (StringUtil.isNotEmpty(strWhere))
		{
			cutomSql += " and " + strWhere;
		}

		if (StringUtil.isNotEmpty(orderby))
		{
			cutomSql += " order by " + orderby;
		}

		// Example: page 3 with pageSize 10 gives OFFSET 20.
		startIndex = (page - 1) * pageSize;
		strSql = cutomSql + " limit  " + pageSize + " OFFSET  " + startIndex;

		// This path returns at once, so the debug cost time is not recorded; errors are logged,
		// then rethrown.
		if (sqlHelper != null)
		{
			try
			{
				return (List<T>) sqlHelper.queryForListMap(strSql);
			}
			catch (Exception e)
			{
				BaseLog.writeDebugLog(e.toString());
				throw e;
			}
		}

		// isEx picks the _Ex variant of the MapperDbHelper list query.
		List<T> list = isEx ? MapperDbHelper.getListMapBySql_Ex(strSql)
				: MapperDbHelper.getListMapBySql(strSql);

		if (DebugUtil.isDebug)
		{
			int sub = DateUtil.getMillSecondDiff(DateUtil.getCurrentDate(), sDate);
			DebugUtil.addHereCostTime("PostgresqlPagerHelper", sub, RequestContext.getHttpServletRequest());
		}

		return list;
	}
}
