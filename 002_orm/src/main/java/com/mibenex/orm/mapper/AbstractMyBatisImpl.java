package com.mibenex.orm.mapper;

import java.io.Serializable;

/*
 * 实现类
 */
public abstract class AbstractMyBatisImpl<PK extends Serializable, T extends Serializable> implements IMyBatis<PK, T> {
}
