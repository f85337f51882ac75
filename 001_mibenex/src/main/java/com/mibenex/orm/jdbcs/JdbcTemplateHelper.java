/*
 * Wraps one Spring JdbcTemplate built from a DataSource and adds a way to run MyBatis-style SQL
 * written with #{name} or ${name} placeholders. The MyBatis methods first strip the listed
 * jdbcType suffixes, then use getObjectArrParms to collect argument values in placeholder order,
 * then turn every known placeholder into "?" and delegate to the plain update and query methods.
 * Query results come back as column maps or, through CollectionUtil, as entities. Column metadata
 * for a table or query is read through a dialect-specific form of the SQL.
 */
package com.mibenex.orm.jdbcs;

import com.mibenex.base.core.utils.CollectionUtil;
import com.mibenex.base.core.utils.string.StringUtil;
import com.mibenex.orm.jdbcUtils.ColumnMetaData;
import com.mibenex.orm.mapper.dialectsql.FactoryDialect;
import com.mibenex.orm.mapper.dialectsql.IDialectSql;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.dao.support.DataAccessUtils;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.support.rowset.SqlRowSet;
import org.springframework.jdbc.support.rowset.SqlRowSetMetaData;
import org.springframework.lang.Nullable;

public class JdbcTemplateHelper {
    /**
     * Set once in the constructor; every method runs through this single template.
     */
    private JdbcTemplate jdbcTemplate = null;
    public JdbcTemplateHelper(DataSource dataSource)
    {
        jdbcTemplate = new JdbcTemplate(dataSource);
    }

    /**
     * Runs a statement with no bind arguments and returns JdbcTemplate's affected-row count.
     */
    public int execute(String sql) throws Exception
    {
        int count= jdbcTemplate.update( sql);
        return count;
    }

    // Collects the parameter values in the order their #{...}/${...} placeholders appear in the SQL
    public Object[] getObjectArrParms(String sql, Map<String, Object> parms)
    {
        // Stripping suffixes first turns "#{d,jdbcType=DATE}" into "#{d}", so the exact-text
        // search below can match it against the key.
        sql = cleanMyBatistFieldDbType(sql);
        // Keys are name※position, so a name used twice, like x at 2 and x at 24, keeps two entries
        // instead of overwriting one.
        Map<String, Object> parmsOrderNoMap = new HashMap<>();
        if(parms != null && parms.size() > 0) {
            String placeholder1;
            String placeholder2;
            String placeholderPattern1;
            String placeholderPattern2;
            int index;
            String lastSql = null;
            // 每轮每个参数取一处，直到没有占位符，或一轮没有取到（余下的占位符不在 parms 中）
            while ((sql.indexOf("#{") != -1 || sql.indexOf("${") != -1) && !sql.equals(lastSql)) {
                lastSql = sql;
                boolean isStrParm;

                for (String key : parms.keySet()) {
                    placeholder1 = "#{" + key + "}";
                    placeholder2 = "${" + key + "}";
                    placeholderPattern1 = "\\#\\{" + key + "\\}";
                    placeholderPattern2 = "\\$\\{" + key + "\\}";
                    isStrParm=true;
                    // Within one round a key takes its first #{...} occurrence if there is one,
                    // and only otherwise its first ${...}.
                    if ((index = sql.indexOf(placeholder1)) == -1) {
                        isStrParm=false;
                        if((index = sql.indexOf(placeholder2)) == -1){
                            continue;
                        }
                    }

                    parmsOrderNoMap.put(key + "\u203b" + String.valueOf(index), index);
                    sql = isStrParm? sql.replaceFirst(placeholderPattern1, "XX" + key + "E")
                            : sql.replaceFirst(placeholderPattern2, "SS" + key + "E");
                }
            }
        }
        // Entries are sorted by recorded position: "a=#{x} and b=${y} and c=#{x}" records x at 2,
        // y at 13 and x at 24, which yields the values [x, y, x].
        List<Map.Entry<String,Object>> listEntry=CollectionUtil.MapSortByValue(parmsOrderNoMap,false);

        LinkedHashMap<String,Integer> mapResult =CollectionUtil.listMapEntryToLinkedHashMap(listEntry);
        Object[] arrObjects= new Object[mapResult.size()];
        int i = 0;
        String key;
        for (String name : mapResult.keySet()){
            // Drops the ※position suffix to recover the parameter name.
            key = name.split("\u203b")[0];
            // With null or empty parms no positions are recorded, so the array is empty and parms
            // is never read here.
            arrObjects[i]= parms.get(key);
            i++;
        }

      return arrObjects;
    }



    /**
     * Removes only the listed suffixes through StringUtil.replaceIgnoreCaseAll; a placeholder with
     * any other jdbcType keeps its suffix and will not match a key.
     */
    public String cleanMyBatistFieldDbType(String sql)
    {
        List<String> keysList = new ArrayList<>();
        keysList.add(",jdbcType=TIMESTAMP");
        keysList.add(",jdbcType=Integer");
        keysList.add(",jdbcType=Boolean");
        keysList.add(",jdbcType=Date");
        keysList.add(",jdbcType=TIMESTAMP");
        keysList.add(",jdbcType=FLOAT");

        keysList.add(",jdbcType=VARCHAR");
        for (String patten : keysList)
        {
            sql = StringUtil.replaceIgnoreCaseAll(sql,patten,"");
        }
        return sql;
    }

    /**
     * Argument values must be collected before the placeholders are replaced, because the
     * replacement erases the names that give their order.
     */
    public int executeMyBatisSql(String sql, Map<String, Object> parms) throws Exception
    {
        Object[] arrObjects = null;
        sql = cleanMyBatistFieldDbType(sql);

        if (parms != null && parms.size() > 0)
        {
            arrObjects = getObjectArrParms(sql, parms);
            for (String key : parms.keySet())
            {
                String placeholder1 = "#{" + key + "}";
                String placeholder2 = "${" + key + "}";
                // String.replace swaps every occurrence, and both #{...} and ${...} become bind
                // markers; placeholders whose name is not in parms stay in the SQL as text.
                sql = sql.replace(placeholder1, "?").replace(placeholder2, "?");
            }
        }
        // When parms is null or empty, arrObjects stays null and the SQL runs with its
        // placeholders unchanged.
        int count  = update(sql,arrObjects);
        return count;
    }


    /**
     * Prepares the SQL and arguments the same way as executeMyBatisSql, then returns each row as a
     * column map.
     */
    public List<Map<String, Object>> queryListForMyBatis(String sql, Map<String, Object> parms)   throws  Exception
    {
        Object[] arrObjects = null;
        sql = cleanMyBatistFieldDbType(sql);

        if (parms != null && parms.size() > 0)
        {
            arrObjects = getObjectArrParms(sql, parms);
            for (String key : parms.keySet())
            {
                String placeholder1 = "#{" + key + "}";
                String placeholder2 = "${" + key + "}";
                sql = sql.replace(placeholder1, "?").replace(placeholder2, "?");
            }
        }
        List<Map<String, Object>> list =queryForListMap(sql,arrObjects);

        return list;
    }

    public Map<String, Object> queryOneForMyBatis(String sql, Map<String, Object> parms)  throws  Exception
    {
        Object[] arrObjects = null;
        sql = cleanMyBatistFieldDbType(sql);
        if (parms != null && parms.size() > 0)
        {
            arrObjects = getObjectArrParms(sql, parms);
            for (String key : parms.keySet())
            {
                String placeholder1 = "#{" + key + "}";
                String placeholder2 = "${" + key + "}";
                sql = sql.replace(placeholder1, "?").replace(placeholder2, "?");
            }
        }

        // JdbcTemplate.queryForMap throws unless the query returns exactly one row.
        Map<String, Object> map= queryForMap(sql, arrObjects) ;

        return map;
    }

    /**
     * Returns null rather than an empty list when no rows match, because it ends in
     * queryForListEntity.
     */
    public <T> List<T> queryListEntityForMyBatis(String sql, Class<T> classType,Map<String, Object> parms) throws Exception{
        Object[] arrObjects = null;
        sql = cleanMyBatistFieldDbType(sql);

        if (parms != null && parms.size() > 0)
        {
            arrObjects = getObjectArrParms(sql, parms);
            for (String key : parms.keySet())
            {
                String placeholder1 = "#{" + key + "}";
                String placeholder2 = "${" + key + "}";
                sql = sql.replace(placeholder1, "?").replace(placeholder2, "?");
            }
        }

        List<T> result =queryForListEntity(sql,classType,arrObjects);

        return result;
    }

    /**
     * Returns null when no row matches and throws when more than one does, following
     * queryForEntity.
     */
    public <T> T queryForEntityMyBatis(String sql, Class<T> classType,Map<String, Object> parms) throws Exception   {
        Object[] arrObjects = null;
        sql = cleanMyBatistFieldDbType(sql);

        if (parms != null && parms.size() > 0)
        {
            arrObjects = getObjectArrParms(sql, parms);
            for (String key : parms.keySet())
            {
                String placeholder1 = "#{" + key + "}";
                String placeholder2 = "${" + key + "}";
                sql = sql.replace(placeholder1, "?").replace(placeholder2, "?");
            }
        }

        return queryForEntity(sql, classType,arrObjects) ;
    }


    public  int update(String sql, @Nullable Object... args) throws Exception{
        int count  = jdbcTemplate.update(sql,args);
        return count;
    }

    /**
     * Does the same as update; the name does not change how the arguments are bound.
     */
    public  int updateByMapParm(String sql, @Nullable Object... args) throws Exception{
        int count  = jdbcTemplate.update(sql,args);
        return count;
    }

    public String queryForString(String sql) throws Exception{
        String result = jdbcTemplate.queryForObject(sql, String.class);
        return result;
    }

    public int queryForInt(String sql){
        // queryForObject throws unless exactly one row with one column comes back.
        int result =jdbcTemplate.queryForObject(sql,Integer.class);
        return result;
    }

    public Map<String, Object> queryForMap(String sql, @Nullable Object... args){
        Map<String, Object> result = jdbcTemplate.queryForMap(sql,args);
        return result;
    }

    public List<Map<String, Object>> queryForListMap(String sql, @Nullable Object... args){
        List<Map<String, Object>> result = jdbcTemplate.queryForList(sql,args);
        return result;
    }

    public <T> T queryForEntity(String sql, Class<T> classType , @Nullable Object... args) throws Exception{
        // singleResult gives null for no rows and throws for more than one, so a null or empty map
        // leads to a null result.
        Map<String, Object> map = DataAccessUtils.singleResult(jdbcTemplate.queryForList(sql, args));
        if(map != null && map.keySet().size() != 0) {
            T result = CollectionUtil.MapToEntity(map, classType);
            return result;
        }
        return null;
    }

    public <T> List<T> queryForListEntity(String sql, Class<T> classType, @Nullable Object... args) throws Exception{
        List<Map<String, Object>> listMap = jdbcTemplate.queryForList(sql, args);
        // No rows give null, not an empty list, so callers must check for null.
        if(listMap != null && listMap.size() != 0) {
            List<T> result = CollectionUtil.listMapToListEntity(listMap, classType);
            return result;
        }
        return null;
    }

    public<T> List<T> queryForList(String sql,RowMapper<T> rowMapper) throws Exception{
        List<T> result = jdbcTemplate.query(sql,rowMapper);
        return result;
    }

    public List<ColumnMetaData> getSchemaByTableName(String tableName,String dalType){
        // The table name is concatenated into the SQL as given.
        String sql = "SELECT * FROM " + tableName;
        return getSchemaBySql(sql,dalType);
    }

    public List<ColumnMetaData> getSchemaBySql(String sql,String dalType){
        IDialectSql dialect = FactoryDialect.getDialect(dalType);
        // The dialect rewrites the query with 0 as its count argument, and only the row set's
        // metadata is read afterwards.
        String sqlTop = dialect.getTopSql(sql,0);
        SqlRowSet sqlRowSet = jdbcTemplate.queryForRowSet(sqlTop);
        List<ColumnMetaData>  columneMetaList = new LinkedList<>();
        SqlRowSetMetaData sqlRowSetMetaData = sqlRowSet.getMetaData();

        int columnCount = sqlRowSetMetaData.getColumnCount();
        // JDBC metadata columns are numbered from 1, so the loop runs from 1 to columnCount
        // inclusive.
        for (int i = 1 ; i <=columnCount; i++){
            columneMetaList.add(new ColumnMetaData(sqlRowSetMetaData.getColumnName(i)
                    ,sqlRowSetMetaData.getTableName(i)
                    ,sqlRowSetMetaData.getColumnType(i)
                    ,sqlRowSetMetaData.getColumnTypeName(i)));
        }
        return columneMetaList;
    }
}
