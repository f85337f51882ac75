package com.mibenex.orm.mapper;

import com.mibenex.base.core.entity.MyInteger;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Data-access contract for entity T with primary key type PK. sqlKey is the MyBatis statement key.
 * Overloads take parameters either as a Map of named entries or as one object such as an entity.
 * Here T has no bound, while AbstractMyBatisImpl requires T to be Serializable. getUnique and
 * getOne are meant for statements that return no duplicate rows. getOne returns a single column
 * value as Object. getListByPage returns only the rows of the requested page. It reports the total
 * count and page count through the MyInteger holders the caller passes in, not through the return
 * value.
 */
public interface IMyBatis<PK extends Serializable, T>{
	/** 
	 * 根据主键，判断这个是否存在 
	 * @param sqlKey 
	 * @param key 
	 * @return 
	 */
	boolean isExist(String sqlKey, String key);

	/** 
	 * 判断这个是否存在 
	 * @param sqlKey key 
	 * @param params 参数
	 * @return 
	 */
	boolean isExist(String sqlKey, Map<String, Object> params);

	/**
	 * 插入一个T对象数据到数据库
	 * 
	 * @param entity
	 *            t 对象
	 * @return
	 */
	boolean insert(T entity);


	/**
	 * 创建自定义表数据
	 * @param entity
	 * @return
	 */
	boolean create(T entity);

	/**
	 * 更新
	 * @param entity
	 * @return
	 */
	boolean update(T entity);

	/**
	 * 根据id删除一个T
	 * 
	 * @param id
	 *            T主键值
	 * @return
	 */
	boolean delete(PK id);

	/**
	 * 获取T对象
	 * 
	 * @param id
	 *            id
	 * @return
	 */
	T getModel(PK id);

	/**
	 * 获取T对象
	 * @param params
	 * @return
	 */
	T getModel(Map<String, Object> params);

	/**
	 * 数据不会重复的的sql使用此方法
	 *
	 * @param sqlKey  Mybatis key
	 * @param params 参数
	 * @return
	 */
	T getUnique(String sqlKey, Map<String, Object> params);

	/**
	 * 数据不会重复的的sql使用此方法
	 *
	 * @param sqlKey  Mybatis key
	 * @param param 实体，可以MAP
	 * @return
	 */
	T getUnique(String sqlKey, Object param);

	/**
	 * 数据不会重复的的sql使用此方法,单字段查询数据
	 *
	 * @param sqlKey  Mybatis key
	 * @param params 参数
	 * @return
	 */
	Object getOne(String sqlKey, Object params);

	/**
	 * 数据不会重复的的sql使用此方法,单字段查询数据
	 *
	 * @param sqlKey  Mybatis key
	 * @param params 参数
	 * @return
	 */
	Object getOne(String sqlKey, Map<String, Object> params);


	/**
	 * 根据主键删除多个T对象
	 * 
	 * @param pks
	 *            主键
	 * @return
	 */
	int deleteByIds(PK... pks);

	/**
	 * 根据主键删除多个T对象
	 *
	 * @param key list数组
	 * @return
	 */
	int deleteByList(List<String> key);

	/**
	 * 获取T对象列表
	 * 
	 * @return
	 */
	List<T> getAll();

	/**
	 * 根据租户获取T对象列表
	 * 
	 * @param targetTenantId
	 *            租户id
	 * @return
	 */
	List<T> getAllByTenantId(String targetTenantId);

	/**
	 * 根据key获取list,如果有参数，需要传递参数
	 * @param sqlKey
	 * @param params
	 * @return java List<T>
	 */
	List<T> getList(String sqlKey, Map<String, Object> params);
	/**
	 * 根据key获取list,如果有参数，需要传递参数
	 * @param sqlKey
	 * @param t
	 * @return java List<T>
	 */
	List<T> getList(String sqlKey, Object t);

	/**
	 * 根据key获取list,如果有参数，需要传递参数
	 * @param sqlKey
	 * @param params
	 * @return java List
	 */
	List getEntityList(String sqlKey, Map<String, Object> params);

	/**
	 * 根据key和参数更新
	 * @param sqlKey
	 * @param params
	 * @return
	 */
	int updateByKey(String sqlKey, Map<String, Object> params);

	/**
	 * 根据key和参数更新
	 * @param sqlKey
	 * @param t
	 * @return
	 */
	int updateByKey(String sqlKey, Object t);

	/**
	 * 根据key和参数更新
	 * @param sqlKey
	 * @return
	 */
	int updateByKey(String sqlKey);

	/**
	 * 根据key和参数插入
	 * @param sqlKey
	 * @param t
	 * @return
	 */
	int insertByKey(String sqlKey, Object t);

	/**
	 * 根据key和参数删除
	 * @param sqlKey
	 * @param params
	 * @return
	 */
	int deleteByKey(String sqlKey, Map<String, Object> params);

	/**
	 * 根据key和参数删除
	 * @param sqlKey
	 * @param t
	 * @return
	 */
	int deleteByKey(String sqlKey, Object t);

	/**
	 * 根据key和参数删除
	 * @param sqlKey
	 * @return
	 */
	int deleteByKey(String sqlKey);

	/**
	 * 处理参数
	 * @param key key
	 * @param obj 实体
	 * @return
	 */
	Map<String, Object> buildMap(String key, Object obj);

	/**
	 * 获取当前数据库类型
	 * @return
	 */
	String getDbType();

	/**
	 * 获取分页数据
	 * @param sqlKey   sqlKey
	 * @param orderBy  排序
	 * @param pageIndex  页号
	 * @param pageSize  每页条数
	 * @param totalCount 总数
	 * @param totalPage  分页总数
	 * @param pageModel   分页方式
	 * @return
	 */
	List<T> getListByPage(String sqlKey, String orderBy, int pageIndex, int pageSize,
			MyInteger totalCount, MyInteger totalPage, Integer pageModel);

	/**
	 * Unlike getOne, this returns T rather than Object. In an interface the public modifier is
	 * implicit and changes nothing.
	 */
	public T getSingleColumnSingleRow(String sqlKey, String primaryKey);

}
