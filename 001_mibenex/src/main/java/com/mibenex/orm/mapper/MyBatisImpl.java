/*
 * Gives DAO subclasses generic insert, update, delete, lookup, list and paging operations over
 * MyBatis. Each statement id is built as getNamespace() plus a dot plus a key, so the mapper XML
 * whose namespace matches must define those statements. Most data operations come in pairs: the
 * plain method runs on mibenexSqlSessionTemplate and its _Ex twin repeats the same call on
 * orgimpl_mibenexSqlSessionTemplate. Paging reads a mapped statement's SQL text and hands it to a
 * pager class picked by the configured database type. Subclasses must supply getNamespace and may
 * override any method.
 */
package com.mibenex.orm.mapper;

import com.mibenex.base.core.app.AppConfig;
import com.mibenex.base.core.entity.MyInteger;
import com.mibenex.base.core.utils.CollectionUtil;
import com.mibenex.base.core.utils.string.StringUtil;
import com.mibenex.orm.pager.DmPagerHelper;
import com.mibenex.orm.pager.KingbasePagerHelper;
import com.mibenex.orm.pager.MssqlPagerHelper;
import com.mibenex.orm.pager.MySqlPagerHelper;
import com.mibenex.orm.pager.OraclePagerHelper;
import com.mibenex.orm.pager.PostgresqlPagerHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.mybatis.spring.SqlSessionTemplate;
import org.springframework.transaction.annotation.Transactional;

/**
 * myBatis 标准orm实现
 * 1.根据泛型传入实体及主键，实现基本的CRUD操作 <br>
 * 2.默认实现了调用MyBatis的insert，update,getSingleColum（单列无条件获取）,select,DeleteByID方法，如果实现类有差异的话可以重写方法 <br>
 * 3.约定若干KEY与xml配置文件中的SqlId对应 <br>
 * 4.因为上述约定在xml配置文件的独立性，实现类可根据需要的可重写任何方法
 * ，如本类中的静态KEY等<br>
 * 5.支持多租户的数据查询,若实现多租户，tenantId不空，没有设置环境默认tenantId 这个参数将生效
 *
 * @param <PK>
 * @param <T>
 */
public abstract class MyBatisImpl<PK extends Serializable, T extends Serializable> extends AbstractMyBatisImpl<PK, T> {

    /**
     * Injected by bean name; the session behind every method without the _Ex suffix and the one
     * returned by getSqlSessionTemplate.
     */
    @Resource(name = "f2bpmSqlSessionTemplate")
    protected SqlSessionTemplate mibenexSqlSessionTemplate;

    /**
     * Second session, injected by bean name; the session behind each _Ex method, getListByPage_Ex
     * and getSqlSessionTemplate_Ex.
     */
    @Resource(name = "orgimpl_mibenexSqlSessionTemplate")
    protected SqlSessionTemplate orgimpl_mibenexSqlSessionTemplate;


    /**
     * 是否实现分库存储
     * 设置为true时，使用orgimpl_mibenexSqlSessionTemplate
     * 来处理组织的CURD，其他情况使用 mibenexSqlSessionTemplate 处理
     * 是否实现组织单独库的逻辑
     *
     * @return
     */
    protected boolean getOrgImplIsSeparation() {
        // Reads the boolean setting mibenex.orgimpl.dbseparation from AppConfig on each call;
        // subclasses may override it.
        return AppConfig.getBoolApp("mibenex.orgimpl.dbseparation");
    }

    /**
     * 获取当前库的类型
     *
     * @return
     */
    public String getDbType() {
        // The returned value is the switch key in the private getListByPage, which only matches
        // the exact strings mysql, postgresql, oracle, dm, kingbase and mssql.
        String dbType = AppConfig.getDbType();
        return dbType;
    }

    /**
     * 获取当前库名
     *
     * @return
     */
    public String getDbName() {
        // Passed through from AppConfig unchanged.
        String dbName = AppConfig.getDbName();
        return dbName;
    }


    /**
     * 需要Mybatis xml的mapper值一致
     *
     * @return
     */
    public abstract String getNamespace();

    /**
     * Statement id suffixes joined to the namespace with a dot; for example, namespace
     * demo.UserMapper with Key_Insert gives demo.UserMapper.insert, so the XML ids must match
     * these strings exactly.
     */
    protected static final String Key_isexist = "isexist";
    protected static final String Key_Insert = "insert";

    /**
     * MybatisImpl内置的更新KEY，其他的更新方法都要自己定义
     */
    protected static final String Key_Update = "update";
    protected static final String Key_Delete = "delete";
    protected static final String Key_DeleteList = "deleteByList";
    protected static final String Key_SingleColumn = "singleColumn";
    protected static final String Key_Select = "select";
    /**
     * Alias, so getModel, getAll and getAllByTenantId all run the same select statement; that
     * statement receives a map holding PK, a map holding TenantId, or null, depending on the
     * caller.
     */
    protected static final String Key_GetModel = Key_Select;


    /**
     * 新增记录，仅是insert动作
     *
     * @param entity
     * @return
     */
    @Override
    public boolean insert(T entity) {
        // True when at least one row was inserted; a zero count gives false, while a database
        // error comes out as an exception from the template rather than as false.
        return mibenexSqlSessionTemplate.insert(getNamespace() + "." + Key_Insert, entity) > 0;
    }

    public boolean insert_Ex(T entity) {
        // Same insert statement, run on the org-impl session.
        return orgimpl_mibenexSqlSessionTemplate.insert(getNamespace() + "." + Key_Insert, entity) > 0;
    }

    /**
     * 新增记录
     *
     * @param entity
     * @return
     */
    @Override
    public boolean create(T entity) {
        // Runs exactly the same statement as insert(T); the two differ only in name.
        return mibenexSqlSessionTemplate.insert(getNamespace() + "." + Key_Insert, entity) > 0;
    }

    public boolean create_Ex(T entity) {
        return orgimpl_mibenexSqlSessionTemplate.insert(getNamespace() + "." + Key_Insert, entity) > 0;
    }

    /**
     * 是否存在
     *
     * @param fieldName
     * @param fieldValue
     * @return
     */
    public boolean isExist(String fieldName, String fieldValue) {
        // The isexist statement must read these two exact keys, FieldName and FieldValue.
        Map<String, Object> params = new HashMap<>();
        params.put("FieldName", fieldName);
        params.put("FieldValue", fieldValue);
        Object object = mibenexSqlSessionTemplate.selectOne(getNamespace() + "." + Key_isexist, params);
        // The statement must return an integer count: a count of 2 gives true and 0 gives false, a
        // null result makes the unboxing throw NullPointerException, and a non-Integer result
        // throws ClassCastException.
        return ((int) object) > 0;

    }

    public boolean isExist_Ex(String fieldName, String fieldValue) {
        Map<String, Object> params = new HashMap<>();
        params.put("FieldName", fieldName);
        params.put("FieldValue", fieldValue);
        Object object = orgimpl_mibenexSqlSessionTemplate.selectOne(getNamespace() + "." + Key_isexist, params);
        return ((int) object) > 0;

    }

    /**
     * 是否存在
     *
     * @param sqlkey
     * @param param
     * @return
     */
    public boolean isExist(String sqlkey, Map<String, Object> param) {
        // The caller picks the statement under this namespace, but the same integer-count
        // requirement applies as in the two-string isExist.
        Object object = mibenexSqlSessionTemplate.selectOne(getNamespace() + "." + sqlkey, param);
        return ((int) object) > 0;
    }

    public boolean isExist_Ex(String sqlkey, Map<String, Object> param) {
        Object object = orgimpl_mibenexSqlSessionTemplate.selectOne(getNamespace() + "." + sqlkey, param);
        return ((int) object) > 0;
    }

    /**
     * 更新
     *
     * @param entity
     * @return
     */
    @Override
    public boolean update(T entity) {

        // The update count is the number of matched rows; success means at least one.
        boolean success = mibenexSqlSessionTemplate.update(getNamespace() + "." + Key_Update, entity) > 0;

        return success;
    }

    public boolean update_Ex(T entity) {

        boolean success = orgimpl_mibenexSqlSessionTemplate.update(getNamespace() + "." + Key_Update, entity) > 0;

        return success;
    }

    /**
     * 根据Id删除
     *
     * @param entityId
     * @return
     */
    public boolean delete(PK entityId) {
        // Passes the bare id rather than a map, so the delete statement gets the key itself as its
        // parameter, unlike getModel.
        return mibenexSqlSessionTemplate.delete(getNamespace() + "." + Key_Delete, entityId) > 0;
    }

    public boolean delete_Ex(PK entityId) {
        return orgimpl_mibenexSqlSessionTemplate.delete(getNamespace() + "." + Key_Delete, entityId) > 0;
    }

    /**
     * 调用MyBatis 的select方法，前提每张表都实现select方法
     *
     * @param entityId
     * @return
     */
    @Override
    public T getModel(PK entityId) {
        Map<String, Object> params = new HashMap<>();
        // Wraps the id under key PK, so the shared select statement finds it as PK.
        params.put("PK", entityId);
        // selectOne returns null when no row matches, and MyBatis throws if the statement yields
        // more than one row.
        T selectOne = mibenexSqlSessionTemplate.selectOne(getNamespace() + "." + Key_GetModel, params);
        return selectOne;
    }

    public T getModel_Ex(PK entityId) {
        Map<String, Object> params = new HashMap<>();
        params.put("PK", entityId);
        T selectOne = orgimpl_mibenexSqlSessionTemplate.selectOne(getNamespace() + "." + Key_GetModel, params);
        return selectOne;
    }

    /**
     * 单列获取字段值，但是对应的前提是要实现单列字段的实现
     *
     * @param columnName
     * @param entityId
     * @return
     */
    @Override
    public T getSingleColumnSingleRow(String columnName, String entityId) {
        Map<String, Object> params = new HashMap<>();
        params.put("PK", entityId);
        // Both values go in as parameters; the value read back is cast to T, so the caller's T has
        // to fit what the singleColumn statement returns.
        params.put("ColumnName", columnName);
        T selectOne = mibenexSqlSessionTemplate.selectOne(getNamespace() + "." + Key_SingleColumn, params);
        return selectOne;
    }

    public T getSingleColumnSingleRow_Ex(String columnName, String entityId) {
        Map<String, Object> params = new HashMap<>();
        params.put("PK", entityId);
        params.put("ColumnName", columnName);
        T selectOne = orgimpl_mibenexSqlSessionTemplate.selectOne(getNamespace() + "." + Key_SingleColumn, params);
        return selectOne;
    }

    /**
     * 调用mybatis的select方法，并使用map入参
     *
     * @param params
     * @return
     */
    @Override
    public T getModel(Map<String, Object> params) {
        // The caller's map goes straight to the select statement, so its keys must be the ones
        // that statement reads, such as PK.
        T selectOne = mibenexSqlSessionTemplate.selectOne(getNamespace() + "." + Key_GetModel, params);
        return selectOne;
    }

    public T getModel_Ex(Map<String, Object> params) {
        T selectOne = orgimpl_mibenexSqlSessionTemplate.selectOne(getNamespace() + "." + Key_GetModel, params);
        return selectOne;
    }

    /**
     * 根据Id 数组批量删除
     *
     * @param ids
     * @return
     */
    @Transactional
    public int deleteByIds(PK... ids) {
        // Each id becomes a String through toString, so a null element throws
        // NullPointerException; a null array yields an empty list, and deleteByList's guard then
        // decides the result.
        List<String> listIds = new ArrayList<String>();
        if (ids != null) {
            for (PK pk : ids) {
                listIds.add(pk.toString());
            }
        }
        // Called through this, so deleteByList runs inside the transaction opened for deleteByIds
        // rather than starting its own through the Spring proxy.
        return this.deleteByList(listIds);
    }

    public int deleteByIds_Ex(PK... ids) {
        List<String> listIds = new ArrayList<String>();
        if (ids != null) {
            for (PK pk : ids) {
                listIds.add(pk.toString());
            }
        }
        // Same conversion as deleteByIds, then the org-impl list delete.
        return this.deleteByList_Ex(listIds);
    }

    /**
     * 根据list集合
     *
     * @param listIds
     * @return
     */
    @Transactional
    public int deleteByList(List<String> listIds) {
        // Returns 0 with no database call when the helper judges the list null or blank.
        if (CollectionUtil.isNullOrWhiteSpace(listIds)) {
            return 0;
        }
        // The ids are joined by CollectionUtil into one String and sent under listStringID, so the
        // deleteByList statement receives text, not a collection.
        String ids = CollectionUtil.list2StringAndSinglequote(listIds);
        Map<String, Object> map = new HashMap<>();
        map.put("listStringID", ids);
        // The result is the number of rows deleted.
        return mibenexSqlSessionTemplate.delete(getNamespace() + "." + Key_DeleteList, map);
    }

    public int deleteByList_Ex(List<String> listIds) {
        if (CollectionUtil.isNullOrWhiteSpace(listIds)) {
            return 0;
        }
        String ids = CollectionUtil.list2StringAndSinglequote(listIds);
        Map<String, Object> map = new HashMap<>();
        map.put("listStringID", ids);
        return orgimpl_mibenexSqlSessionTemplate.delete(getNamespace() + "." + Key_DeleteList, map);
    }


    /**
     * 取全部的列表数据
     *
     * @return
     */
    public List<T> getAll() {
        // Passes null as the parameter to the same select statement that getModel calls with a PK
        // map.
        return mibenexSqlSessionTemplate.selectList(getNamespace() + "." + Key_Select, null);
    }

    public List<T> getAllByTenantId(String tenantId) {
        Map<String, Object> params = new HashMap<>();
        // Only TenantId is set, so the shared select statement receives no PK.
        params.put("TenantId", tenantId);
        return mibenexSqlSessionTemplate.selectList(getNamespace() + "." + Key_Select, params);
    }

    public List<T> getAll_Ex() {
        return orgimpl_mibenexSqlSessionTemplate.selectList(getNamespace() + "." + Key_Select, null);
    }

    public List<T> getAll_Ex(String tenantId) {
        Map<String, Object> params = new HashMap<>();
        params.put("TenantId", tenantId);
        // Org-impl counterpart of getAllByTenantId, named as an overload of getAll_Ex.
        return orgimpl_mibenexSqlSessionTemplate.selectList(getNamespace() + "." + Key_Select, params);
    }

    /**
     * 获取唯一数据行
     *
     * @param sqlKey
     * @param params
     * @return
     */
    @Override
    public T getUnique(String sqlKey, Map<String, Object> params) {
        // The statement is prefixed with the namespace; the result is null when no row matches,
        // and the call throws when more than one row comes back.
        return mibenexSqlSessionTemplate.selectOne(getNamespace() + "." + sqlKey, params);
    }

    public T getUnique_Ex(String sqlKey, Map<String, Object> params) {
        return orgimpl_mibenexSqlSessionTemplate.selectOne(getNamespace() + "." + sqlKey, params);
    }

    /**
     * 获取一行一列的结果  dynamic SQL
     *
     * @param sql
     * @return
     */
    public T getUnique(String sql) {
        Map<String, Object> htMap = new HashMap<String, Object>();
        htMap.put("sql", sql);
        // Uses a fixed full statement id outside this mapper's namespace, with the caller's
        // complete SQL text under key sql; the SQL string is built entirely by the caller.
        return mibenexSqlSessionTemplate.selectOne("com.mibenex.sql.common.query", htMap);
    }

    public T getUnique_Ex(String sql) {
        Map<String, Object> htMap = new HashMap<String, Object>();
        htMap.put("sql", sql);
        return orgimpl_mibenexSqlSessionTemplate.selectOne("com.mibenex.sql.common.query", htMap);
    }

    @Override
    public T getUnique(String sqlKey, Object params) {
        // Object overload: when the argument's static type is a Map, Java picks the Map version
        // instead; both run the same call.
        return mibenexSqlSessionTemplate.selectOne(getNamespace() + "." + sqlKey, params);
    }

    public T getUnique_Ex(String sqlKey, Object params) {
        return orgimpl_mibenexSqlSessionTemplate.selectOne(getNamespace() + "." + sqlKey, params);
    }


    /**
     * 获取对象 返回的是 单值
     *
     * @param sqlKey
     * @param params
     * @return
     */
    public Object getOne(String sqlKey, Object params) {
        // The same single-row lookup as getUnique but returned untyped, for scalar results such as
        // counts.
        return mibenexSqlSessionTemplate.selectOne(getNamespace() + "." + sqlKey, params);
    }

    public Object getOne_Ex(String sqlKey, Object params) {
        return orgimpl_mibenexSqlSessionTemplate.selectOne(getNamespace() + "." + sqlKey, params);
    }

    /**
     * 获取对象
     *
     * @param sqlKey
     * @param params
     * @return
     */
    public Object getOne(String sqlKey, Map<String, Object> params) {
        return mibenexSqlSessionTemplate.selectOne(getNamespace() + "." + sqlKey, params);
    }

    public Object getOne_Ex(String sqlKey, Map<String, Object> params) {
        return orgimpl_mibenexSqlSessionTemplate.selectOne(getNamespace() + "." + sqlKey, params);
    }

    /**
     * 获取列表
     *
     * @param sqlKey
     * @param params
     * @return
     */
    public List<T> getList(String sqlKey, Map<String, Object> params) {
        // Returns an empty list rather than null when nothing matches, as MyBatis selectList does.
        return mibenexSqlSessionTemplate.selectList(getNamespace() + "." + sqlKey, params);
    }

    public List<T> getList_Ex(String sqlKey, Map<String, Object> params) {
        return orgimpl_mibenexSqlSessionTemplate.selectList(getNamespace() + "." + sqlKey, params);
    }

    public List<T> getListByFullKey(String sqlFullKey, Map<String, Object> params) {
        // The id is used as given with no namespace prefix, so statements of any other mapper can
        // be reached.
        return mibenexSqlSessionTemplate.selectList(sqlFullKey, params);
    }

    public List<T> getListByFullKey_Ex(String sqlFullKey, Map<String, Object> params) {
        return orgimpl_mibenexSqlSessionTemplate.selectList(sqlFullKey, params);
    }

    /**
     * getEntityList
     *
     * @param sqlKey
     * @param params
     * @return
     */
    public List getEntityList(String sqlKey, Map<String, Object> params) {
        // A raw List lets statements whose result type is not T be read through this DAO.
        return mibenexSqlSessionTemplate.selectList(getNamespace() + "." + sqlKey, params);
    }

    public List getEntityList_Ex(String sqlKey, Map<String, Object> params) {
        return orgimpl_mibenexSqlSessionTemplate.selectList(getNamespace() + "." + sqlKey, params);
    }

    /**
     * 获取列表
     *
     * @param sqlKey
     * @param param
     * @return
     */
    public List<T> getList(String sqlKey, Object param) {
        // Object overload of getList; a Map argument resolves to the Map version.
        return mibenexSqlSessionTemplate.selectList(getNamespace() + "." + sqlKey, param);
    }

    public List<T> getList_Ex(String sqlKey, Object param) {
        return orgimpl_mibenexSqlSessionTemplate.selectList(getNamespace() + "." + sqlKey, param);
    }

    /**
     * 通用的更新数据，不用指定entity 参数更明了
     *
     * @param sqlKey
     * @param params
     * @return
     */
    public int updateByKey(String sqlKey, Map<String, Object> params) {
        // Returns the affected row count, which is 0 when nothing matched.
        return mibenexSqlSessionTemplate.update(getNamespace() + "." + sqlKey, params);
    }

    public int updateByKey_Ex(String sqlKey, Map<String, Object> params) {
        return orgimpl_mibenexSqlSessionTemplate.update(getNamespace() + "." + sqlKey, params);
    }

    /**
     * 通用的更新数据，不用指定entity 参数更明了
     *
     * @param sqlKey
     * @param params
     * @return
     */
    public int updateByKey(String sqlKey, Object params) {
        return mibenexSqlSessionTemplate.update(getNamespace() + "." + sqlKey, params);
    }

    public int updateByKey_Ex(String sqlKey, Object params) {
        return orgimpl_mibenexSqlSessionTemplate.update(getNamespace() + "." + sqlKey, params);
    }

    public int updateByKey(String sqlKey) {
        // Runs with no parameter object, so the statement must not need any input.
        return mibenexSqlSessionTemplate.update(getNamespace() + "." + sqlKey);
    }

    public int updateByKey_Ex(String sqlKey) {
        return orgimpl_mibenexSqlSessionTemplate.update(getNamespace() + "." + sqlKey);
    }

    /**
     * 通用的插入数据 不用指定entity 参数更明了
     *
     * @param sqlKey
     * @param params
     * @return
     */
    public int insertByKey(String sqlKey, Object params) {
        // Returns the raw inserted row count, unlike insert(T), which reduces it to a boolean.
        return mibenexSqlSessionTemplate.insert(getNamespace() + "." + sqlKey, params);
    }

    public int insertByKey_Ex(String sqlKey, Object params) {
        return orgimpl_mibenexSqlSessionTemplate.insert(getNamespace() + "." + sqlKey, params);
    }

    public int deleteByKey(String sqlKey, Map<String, Object> params) {
        // Returns the deleted row count.
        return mibenexSqlSessionTemplate.delete(getNamespace() + "." + sqlKey, params);
    }

    public int deleteByKey_Ex(String sqlKey, Map<String, Object> params) {
        return orgimpl_mibenexSqlSessionTemplate.delete(getNamespace() + "." + sqlKey, params);
    }

    /**
     * 通用的删除数据，不用指定entity 参数更明了
     *
     * @param sqlKey
     * @param params
     * @return
     */
    public int deleteByKey(String sqlKey, Object params) {
        return mibenexSqlSessionTemplate.delete(getNamespace() + "." + sqlKey, params);
    }

    public int deleteByKey_Ex(String sqlKey, Object params) {
        return orgimpl_mibenexSqlSessionTemplate.delete(getNamespace() + "." + sqlKey, params);
    }

    public int deleteByKey(String sqlKey) {
        // Runs with no parameter object.
        return mibenexSqlSessionTemplate.delete(getNamespace() + "." + sqlKey);
    }

    public int deleteByKey_Ex(String sqlKey) {
        return orgimpl_mibenexSqlSessionTemplate.delete(getNamespace() + "." + sqlKey);
    }

    /**
     * Builds a one-entry map; for example, buildMap("PK", id) gives the same parameter that
     * getModel builds.
     */
    public Map<String, Object> buildMap(String paramName, Object paramValue) {
        Map<String, Object> map = new HashMap<>();
        map.put(paramName, paramValue);
        return map;
    }

    /**
     * Each call returns a new builder with its own empty map.
     */
    protected MapBuilder buildMapBuilder() {
        return new MapBuilder();
    }

    /**
     * An inner, non-static class, so it is created through a DAO instance; for example,
     * buildMapBuilder().addParam("TenantId", t).addParam("PK", id).getParams() gives a two-entry
     * map, and a repeated key keeps the last value.
     */
    protected class MapBuilder {

        Map<String, Object> map = new HashMap<>();

        public MapBuilder addParam(String paramKey, Object paramValue) {
            map.put(paramKey, paramValue);
            return this;
        }

        public Map<String, Object> getParams() {
            // Hands out the builder's own map rather than a copy, so later addParam calls also
            // change a map already passed on.
            return map;
        }

    }

    /**
     * 分页获取 sqlKey 语句的数据，总数与总页数写入 totalCount、totalPage
     *
     * @param pageModel 未使用
     */
    @Override
    public List<T> getListByPage(String sqlKey, String orderBy, int pageIndex, int pageSize,
                                 MyInteger totalCount, MyInteger totalPage, Integer pageModel) {
        // Sends isEx false with the default session, which is used here only to read the
        // statement's SQL text.
        return getListByPage(false, mibenexSqlSessionTemplate, sqlKey, orderBy, pageIndex, pageSize, totalCount, totalPage);
    }

    public List<T> getListByPage_Ex(String sqlKey, String orderBy, int pageIndex, int pageSize,
                                    MyInteger totalCount, MyInteger totalPage, Integer pageModel) {
        return getListByPage(true, orgimpl_mibenexSqlSessionTemplate, sqlKey, orderBy, pageIndex, pageSize, totalCount, totalPage);
    }

    /**
     * 取映射语句的 sql，按当前库类型交给分页类，isEx 时由分页类转到组织架构库
     */
    private List<T> getListByPage(boolean isEx, SqlSessionTemplate sessionTemplate, String sqlKey, String orderBy, int pageIndex,
                                  int pageSize, MyInteger totalCount, MyInteger totalPage) {
        // Resolves the full statement id and binds it with a null parameter, so any dynamic tags
        // are evaluated against null and the pager receives plain SQL text rather than the MyBatis
        // statement; an id not registered in the configuration fails here.
        String sqlContent = sessionTemplate.getConfiguration().getMappedStatement(getNamespace() + "." + sqlKey)
                .getBoundSql(null).getSql();
        // Switching on a null String throws NullPointerException, and a type outside the six cases
        // returns null instead of a list, so callers must handle null.
        switch (getDbType()) {
            case "mysql":
                // All six pagers take the same argument order; the null slots are inputs this
                // class never supplies.
                return MySqlPagerHelper.getListByPage(isEx, pageIndex, pageSize, null, null, sqlContent, null, orderBy, totalCount, totalPage, null);
            case "postgresql":
                return PostgresqlPagerHelper.getListByPage(isEx, pageIndex, pageSize, null, null, sqlContent, null, orderBy, totalCount, totalPage, null);
            case "oracle":
                return OraclePagerHelper.getListByPage(isEx, pageIndex, pageSize, null, null, sqlContent, null, orderBy, totalCount, totalPage, null);
            case "dm":
                return DmPagerHelper.getListByPage(isEx, pageIndex, pageSize, null, null, sqlContent, null, orderBy, totalCount, totalPage, null);
            case "kingbase":
                return KingbasePagerHelper.getListByPage(isEx, pageIndex, pageSize, null, null, sqlContent, null, orderBy, totalCount, totalPage, null);
            case "mssql":
                return MssqlPagerHelper.getListByPage(isEx, pageIndex, pageSize, null, null, sqlContent, null, orderBy, totalCount, totalPage, null);
            default:
                return null;
        }
    }

    public SqlSessionTemplate getSqlSessionTemplate() {
        // Exposes the default session so callers can run statements this class has no wrapper for.
        return this.mibenexSqlSessionTemplate;
    }

    public SqlSessionTemplate getSqlSessionTemplate_Ex() {
        return this.orgimpl_mibenexSqlSessionTemplate;
    }

    /**
     * 返回数据库的类型
     *
     * @return
     */
    public String getJdbcType() {
        // Prefers the configured database type, falling back to the JDBC type setting only when
        // StringUtil reports it empty; so if the type is set to mysql, the result is mysql
        // whatever the JDBC setting says.
        String dbType = AppConfig.getDbType();
        if (StringUtil.isNotEmpty(dbType)) {
            return dbType;
        }
        return AppConfig.getJdbcType();
    }


}
