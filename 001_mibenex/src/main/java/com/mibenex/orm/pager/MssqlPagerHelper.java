/*
 * Pages SQL Server results with row_number() and TOP, after a count query that sets numCount and
 * pageCount. With isEx set and a configured org implementation type other than mssql, the call is
 * forwarded to OrgImplPagerForwardHelper. Unlike the other helpers, this one uses orderby only
 * inside the row_number window. A supplied sqlContent has its leading select rewritten so that the
 * numbering column is injected into it.
 */
package com.mibenex.orm.pager;

import com.mibenex.base.core.app.AppConfig;
import com.mibenex.base.core.entity.MyInteger;
import com.mibenex.base.core.enums.DalType;
import com.mibenex.base.core.utils.BaseLog;
import com.mibenex.base.core.utils.string.StringUtil;
import com.mibenex.orm.jdbcs.JdbcTemplateHelper;
import com.mibenex.orm.mapper.MapperDbHelper;

import java.util.List;

public class MssqlPagerHelper {
    public static <T> List<T> getListByPage(boolean isEx,int page, int pageSize, String tableName, String fields
            , String sqlContent, String strWhere, String orderby, MyInteger numCount, MyInteger pageCount, JdbcTemplateHelper sqlHelper) {
        String orgImplDbType = AppConfig.getOrgImplDbType();
        if(isEx&&!orgImplDbType.equalsIgnoreCase(DalType.mssql.toString())){
            return OrgImplPagerForwardHelper.getListByPage(orgImplDbType,page,pageSize
                    ,tableName,fields,sqlContent,strWhere,orderby,numCount,pageCount ,sqlHelper);
        }
        else{
            String cutomSql = "";
            String strSql = "";
            int startIndex = 0;
            int endIndex = 0;

            if (page <= 0)
            {
                page = 1;
            }

            strSql = "select count(0) from " + tableName;
            if (StringUtil.isNotEmpty(strWhere))
            {
                strSql += " where " + strWhere;
            }

            if (StringUtil.isNotEmpty(sqlContent) && StringUtil.isNotEmpty(strWhere))
            {
                // Picks ' and ' when sqlContent contains 'where' anywhere in its text,
                // case-insensitively, and ' where ' otherwise. The derived table gets the alias
                // _view.
                strSql = "select count(0) from (" + sqlContent + (sqlContent.toLowerCase().indexOf("where") == -1 ? " where " : " and ") + strWhere + ") as _view";
            }
            if (StringUtil.isNotEmpty(sqlContent) && StringUtil.isEmpty(strWhere))
            {
                strSql = "select count(0) from (" + sqlContent + ") as _view";
            }
            int total = 0;
            if(sqlHelper!=null)
            {
                total = sqlHelper.queryForInt(strSql);
            }
            else{
                total = MapperDbHelper.getCountBySql(strSql,isEx);
            }
            int _pageCount=0;
            //获取按照规定表和条件查询后获取总记录数
            numCount.setValue(total);
            //获取最后一页的索引
            if (total % pageSize == 0)
            {
                _pageCount = total / pageSize;
            }
            else
            {
                _pageCount = (total - total % pageSize) / pageSize + 1;
            }
            pageCount.setValue(_pageCount);
            startIndex = ((page - 1) * pageSize) + 1;
            endIndex = page * pageSize;
            // 1.分页语句
            String topRowNumSql = " top " + endIndex + " row_number() over(order by " + (StringUtil.isNotEmpty(orderby) ? orderby : "(select 0)") + " ) rownum,";

            //构成字段
            cutomSql= "select " + topRowNumSql + fields + " from " + tableName + " where 1=1";

            if (StringUtil.isNotEmpty(sqlContent))
            {
                // Everything up to and including the first 'select ' (7 characters) is replaced.
                // So 'select a,b from x' becomes 'select top 30 row_number() over(...) rownum, a,b
                // from x', which expects sqlContent to contain 'select' followed by a space.
                int selectIndex = sqlContent.toLowerCase().indexOf("select ");
                cutomSql = "select " + topRowNumSql + " " + sqlContent.substring (selectIndex + 7);

                // Adds ' where 1=1' only when no 'where' text appears, so strWhere can always be
                // appended with ' and '.
                if (cutomSql.toLowerCase().indexOf("where") == -1)
                {
                    cutomSql += " where 1=1";
                }

            }
            if (StringUtil.isNotEmpty(strWhere))
            {
                cutomSql += " and " + strWhere;
            }
            // between is inclusive on both ends, so rows startIndex through endIndex are returned,
            // 21 to 30 in the page 3 example.
            strSql="select t.* from (" + cutomSql + ") as t where t.rownum between  " + startIndex + " and " + endIndex;
            if(sqlHelper!=null)
            {
                try {
                    return (List<T>) sqlHelper.queryForListMap(strSql);
                }
                catch(Exception ex)
                {
                    BaseLog.writeDebugLog(ex.toString());
                    throw ex;
                }
            }
            return isEx?MapperDbHelper.getListMapBySql_Ex(strSql):MapperDbHelper.getListMapBySql(strSql);
        }
    }
}
