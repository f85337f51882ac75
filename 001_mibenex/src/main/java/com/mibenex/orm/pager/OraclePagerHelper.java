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
            String t_tableName = tableName;
            String t_strWhere = strWhere;
            String t_orderby = orderby;
            String t_sqlContent = sqlContent;

            int  startIndex = 0;
            int endIndex = 0;
            int AllRecode = 0;
            String cutomSql = "";

            if (page <= 0)
            {
                page = 1;
            }

            String strSql = "select count(0) from " +t_tableName ;

            if(StringUtil.isNotEmpty(t_strWhere) ){
                strSql +=" where "+t_strWhere;
            }

            if(StringUtil.isNotEmpty(t_sqlContent) &&StringUtil.isNotEmpty(t_strWhere))
            {
                strSql = "select count(0) from (" +t_sqlContent +" where "+t_strWhere+")";
            }
            if (StringUtil.isNotEmpty(t_sqlContent) && StringUtil.isEmpty(t_strWhere))
            {
                strSql = "select count(0) from (" + t_sqlContent + ")";
            }
            int total = 0;
            if(sqlHelper!=null)
            {
                total = sqlHelper.queryForInt(strSql);
            }
            else{
                total = MapperDbHelper.getCountBySql(strSql,isEx);
            }
            int _pageCount1=0;
            //获取按照规定表和条件查询后获取总记录数
            AllRecode =total;
            numCount.setValue(AllRecode);
            //获取最后一页的索引
            if (AllRecode % pageSize == 0)
            {
                _pageCount1 = AllRecode / pageSize;
            }
            else
            {
                _pageCount1 = (AllRecode - AllRecode % pageSize) / pageSize + 1;
            }
            pageCount.setValue(_pageCount1);
            startIndex = ((page - 1) * pageSize) + 1;
            endIndex = (page) * pageSize;
            // 1.分页语句
            cutomSql ="select " +fields + " from " +tableName +" where 1=1";
            if(StringUtil.isNotEmpty(t_sqlContent))
            {
                cutomSql = t_sqlContent +" where 1=1";
            }
            if (StringUtil.isNotEmpty(t_strWhere))
            {
                cutomSql += " and " + t_strWhere;
            }
            if (StringUtil.isNotEmpty(t_orderby))
            {
                cutomSql += " order by " + t_orderby;
            }
            strSql = "select rownum ro, t.* from (" + cutomSql + ") t";
            strSql = strSql + " where rownum<=" + endIndex;
            strSql = "select * from (" + strSql + ") where ro >=" + startIndex;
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
