/*
 * Pages Oracle results with nested ROWNUM selects, after a count query that sets numCount and
 * pageCount. When isEx is set and the configured org implementation type is not oracle, the whole
 * call is forwarded to OrgImplPagerForwardHelper. Queries run on sqlHelper if it is non-null, and
 * otherwise on MapperDbHelper, whose _Ex variant is chosen when isEx is true.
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

public class OraclePagerHelper {

    public static <T> List<T> getListByPage(boolean isEx,int page, int pageSize, String tableName, String fields
            , String sqlContent, String strWhere, String orderby, MyInteger numCount, MyInteger pageCount, JdbcTemplateHelper sqlHelper) {
        String orgImplDbType = AppConfig.getOrgImplDbType();
        if(isEx&&!orgImplDbType.equalsIgnoreCase(DalType.oracle.toString())){
            return OrgImplPagerForwardHelper.getListByPage(orgImplDbType,page,pageSize
                    ,tableName,fields,sqlContent,strWhere,orderby,numCount,pageCount ,sqlHelper);
        }
        else{
            int  startIndex = 0;
            int endIndex = 0;
            String cutomSql = "";

            if (page <= 0)
            {
                page = 1;
            }

            String strSql = "select count(0) from " +tableName ;

            if(StringUtil.isNotEmpty(strWhere) ){
                strSql +=" where "+strWhere;
            }

            // The count query wraps sqlContent with no alias and adds strWhere after ' where ',
            // which needs sqlContent to stop before any WHERE clause.
            if(StringUtil.isNotEmpty(sqlContent) &&StringUtil.isNotEmpty(strWhere))
            {
                strSql = "select count(0) from (" +sqlContent +" where "+strWhere+")";
            }
            if (StringUtil.isNotEmpty(sqlContent) && StringUtil.isEmpty(strWhere))
            {
                strSql = "select count(0) from (" + sqlContent + ")";
            }
            int total = 0;
            if(sqlHelper!=null)
            {
                total = sqlHelper.queryForInt(strSql);
            }
            else{
                total = MapperDbHelper.getCountBySql(strSql,isEx);
            }
            // Page count rounds up: 30 rows at 10 per page divide evenly into 3, while 31 rows
            // give (31 - 1) / 10 + 1 = 4.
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
            // Both bounds are 1-based and inclusive: page 4 of size 10 yields 31 and 40.
            startIndex = ((page - 1) * pageSize) + 1;
            endIndex = (page) * pageSize;
            // 1.分页语句
            cutomSql ="select " +fields + " from " +tableName +" where 1=1";
            if(StringUtil.isNotEmpty(sqlContent))
            {
                cutomSql = sqlContent +" where 1=1";
            }
            if (StringUtil.isNotEmpty(strWhere))
            {
                cutomSql += " and " + strWhere;
            }
            if (StringUtil.isNotEmpty(orderby))
            {
                cutomSql += " order by " + orderby;
            }
            // The order by is applied in the innermost query before ROWNUM is assigned, so
            // numbering follows the requested order. ROWNUM is aliased ro because Oracle's ROWNUM
            // cannot itself be filtered with a lower bound above 1, so the lower cut happens in
            // the outermost select.
            strSql = "select rownum ro, t.* from (" + cutomSql + ") t";
            strSql = strSql + " where rownum<=" + endIndex;
            strSql = "select * from (" + strSql + ") where ro >=" + startIndex;
            // A failing page query is logged as debug text and rethrown unchanged.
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
