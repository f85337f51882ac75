/*
 * Integration tests against the running example context. Each test uses dao, the two injected
 * session templates and JdbcTemplateHelper instances opened on both databases. Together they check
 * DAO calls and their _Ex twins, the page helpers, the data source registry, direct and
 * MyBatis-style JDBC, dialect SQL, and table copy and rename. @BeforeEach and @AfterEach give
 * every test the same starting rows, so row counts can be asserted as fixed numbers. Oracle, Dm,
 * Kingbase and SQL Server paging run on throwaway H2 databases in compatibility modes.
 */
package com.example.demo;

import static org.junit.jupiter.api.Assertions.*;

import com.mibenex.base.core.entity.MyInteger;
import com.mibenex.base.core.enums.DalType;
import com.mibenex.org.mybatis.spring.MibenexSqlSessionTemplateBuild;
import com.mibenex.orm.datasource.DataSourceUtil;
import com.mibenex.orm.jdbcUtils.ColumnMetaData;
import com.mibenex.orm.jdbcs.JDBCUtilsXXX;
import com.mibenex.orm.jdbcs.JdbcTemplateHelper;
import com.mibenex.orm.mapper.MapperDbHelper;
import com.mibenex.orm.mapper.dialectsql.FactoryDialect;
import com.mibenex.orm.mapper.dialectsql.IDialectSql;
import com.mibenex.orm.pager.DmPagerHelper;
import com.mibenex.orm.pager.KingbasePagerHelper;
import com.mibenex.orm.pager.MssqlPagerHelper;
import com.mibenex.orm.pager.MySqlPagerHelper;
import com.mibenex.orm.pager.OraclePagerHelper;
import com.mibenex.orm.pager.PostgresqlPagerHelper;
import com.mibenex.utils.TableStructureUtil;
import com.zaxxer.hikari.HikariDataSource;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.sql.DataSource;

import org.apache.ibatis.session.Configuration;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.mybatis.spring.SqlSessionTemplate;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.dao.DataAccessException;
import org.springframework.test.context.ActiveProfiles;

/**
 * The jobs through the example application: primary database MariaDB, org-structure database
 * PostgreSQL in its own Hikari pool (profile orgimpl). Each test starts with demo_note holding
 * n1..n5 (tenants t1, t1, t2, t2, t2) in both databases and drops it afterwards.
 */
@SpringBootTest(classes = ExampleApplication.class)
@ActiveProfiles("orgimpl")
class MibenexJobsTest {

    @Resource
    DemoNoteDao dao;

    /**
     * Injected by bean name; the first test checks that it is the same object as the static
     * primary template.
     */
    @Resource(name = "f2bpmSqlSessionTemplate")
    SqlSessionTemplate primary;

    @Resource(name = "orgimpl_mibenexSqlSessionTemplate")
    SqlSessionTemplate orgImpl;

    @Resource
    DataSource dataSource;

    /**
     * Opened on the primary database for each test, for direct SQL that bypasses the DAO.
     */
    JdbcTemplateHelper mysql;

    /**
     * Opened on the org-structure template's own data source, so its SQL reaches PostgreSQL.
     */
    JdbcTemplateHelper postgresql;

    @BeforeEach
    void createNotes() throws Exception {
        mysql = JDBCUtilsXXX.getLocalInstance();
        postgresql = DataSourceUtil.getJdbcTempByDataSource(orgImpl.getConfiguration().getEnvironment().getDataSource());
        // Both databases get the table before inserts: the plain calls go to the primary, the _Ex
        // calls to the org-structure database.
        dao.updateByKey("createTable");
        dao.updateByKey_Ex("createTable");
        for (int i = 1; i <= 5; i++) {
            // i < 3 puts n1 and n2 in t1 and n3, n4 and n5 in t2; the tenant counts below depend
            // on this split.
            dao.insert(new DemoNote("n" + i, "Note " + i, i < 3 ? "t1" : "t2"));
            dao.insert_Ex(new DemoNote("n" + i, "Note " + i, i < 3 ? "t1" : "t2"));
        }
    }

    @AfterEach
    void dropNotes() throws Exception {
        // Dropping the table in both databases runs even after a failed test, so the next test
        // starts clean.
        mysql.execute("drop table if exists demo_note");
        postgresql.execute("drop table if exists demo_note");
    }

    /**
     * Collects each row's id, whatever the letter case of the column label, since H2 in Oracle
     * mode can return ID. Row order is kept, and every row must be a Map.
     */
    static List<Object> ids(List<?> rows) {
        List<Object> ids = new ArrayList<>();
        for (Object row : rows) {
            ((Map<?, ?>) row).forEach((column, value) -> {
                if ("id".equalsIgnoreCase(column.toString())) ids.add(value);
            });
        }
        return ids;
    }

    /**
     * A new H2 database in a compatibility mode, through the library's own Hikari pool, with n1..n5
     * (tenant t1). ROWNUM is no keyword in SQL Server, so H2 is told the same.
     */
    static JdbcTemplateHelper h2(String mode) throws Exception {
        // System.nanoTime makes each call open a new in-memory database. NON_KEYWORDS is added
        // only in SQL Server mode.
        DataSource ds = DataSourceUtil.getNewHikariDataSource("jdbc:h2:mem:" + mode + System.nanoTime() + ";MODE=" + mode
                + (mode.equals("MSSQLServer") ? ";NON_KEYWORDS=ROWNUM" : ""), "sa", "", "org.h2.Driver", "h2" + mode);
        JdbcTemplateHelper h2 = DataSourceUtil.getJdbcTempByDataSource(ds);
        h2.execute("create table demo_note (id varchar(64) primary key, name varchar(100), tenant_id varchar(64))");
        for (int i = 1; i <= 5; i++) {
            // All five H2 rows use tenant t1.
            h2.update("insert into demo_note values (?, ?, ?)", "n" + i, "Note " + i, "t1");
        }
        return h2;
    }

    @Test
    void primaryTemplateHasConfigAndEveryMapper() {
        assertSame(MibenexSqlSessionTemplateBuild.mibenexSqlSessionTemplate, primary);
        Configuration configuration = primary.getConfiguration();
        // Underscore-to-camel mapping must be on, so that tenant_id fills tenantId.
        assertTrue(configuration.isMapUnderscoreToCamelCase());
        // Both the shared statements and the demo mapper are loaded into one configuration.
        assertTrue(configuration.hasStatement("com.mibenex.sql.common.query"));
        assertTrue(configuration.hasStatement("com.example.demo.DemoNoteDao.pageList"));
        // The primary template runs on the same data source Spring injects.
        assertSame(dataSource, configuration.getEnvironment().getDataSource());
    }

    @Test
    void orgStructureTemplateHasItsOwnHikariPool() {
        HikariDataSource pool = (HikariDataSource) orgImpl.getConfiguration().getEnvironment().getDataSource();
        // A separate Hikari pool pointing at PostgreSQL, loaded with the same demo mapper.
        assertEquals("jdbc:postgresql://127.0.0.1:5432/test", pool.getJdbcUrl());
        assertTrue(orgImpl.getConfiguration().hasStatement("com.example.demo.DemoNoteDao.pageList"));
    }

    @Test
    void daoCrudOnPrimaryTemplate() {
        // After create there are six rows: n1..n5 plus n6 in t2.
        assertTrue(dao.create(new DemoNote("n6", "Note 6", "t2")));
        assertEquals("Note 6", dao.getModel("n6").getName());
        DemoNote note = dao.getModel(dao.buildMap("PK", "n1"));
        note.setName("Edited");
        assertTrue(dao.update(note));
        Object name = dao.getSingleColumnSingleRow("name", "n1");
        // The single column read sees the name just written by update.
        assertEquals("Edited", name);
        assertEquals(6, dao.getAll().size());
        // Only n1 and n2 belong to t1.
        assertEquals(2, dao.getAllByTenantId("t1").size());
        assertTrue(dao.isExist("id", "n2"));
        // Parameters for the isexist statement: a field name and a value that no row has.
        Map<String, Object> missing = Map.of("FieldName", "id", "FieldValue", "n9");
        assertFalse(dao.isExist("isexist", missing));
        // getOne returns the statement's count, here 0.
        assertEquals(0, dao.getOne("isexist", missing));
        assertEquals("n2", dao.getUnique("select", dao.buildMap("PK", "n2")).getId());
        assertEquals(2, dao.getList("select", dao.buildMap("TenantId", "t1")).size());
        // The fully qualified statement id skips the namespace; t2 now holds n3, n4, n5 and n6.
        assertEquals(4, dao.getListByFullKey("com.example.demo.DemoNoteDao.select", dao.buildMap("TenantId", "t2")).size());
        // Null parameters select all six rows.
        assertEquals(6, dao.getEntityList("select", null).size());
        // n1 belongs to t1, so a lookup under t2 gives null.
        assertNull(dao.getModel("n1", "t2"));
        assertEquals(1, dao.updateByKey("update", new DemoNote("n2", "Two", "t2")));
        // The update moved n2 to tenant t2, so the tenant-scoped lookup now finds it.
        assertEquals("n2", dao.getModel("n2", "t2").getId());
        assertEquals(1, dao.insertByKey("insert", new DemoNote("n7", "Note 7", "t3")));
        assertEquals(1, dao.deleteByKey("delete", "n7"));
        assertTrue(dao.delete("n6"));
        // n6 and n7 are already gone, so this removes n1 and n2 and leaves n3, n4 and n5.
        assertEquals(2, dao.deleteByIds("n1", "n2"));
        assertEquals(1, dao.deleteByList(List.of("n3")));
        // An empty id list deletes nothing and returns 0.
        assertEquals(0, dao.deleteByList(List.of()));
        // After n3 is deleted, n4 and n5 are the only rows left.
        assertEquals(List.of("n4", "n5"), ids(mysql.queryForListMap("select id from demo_note order by id")));
    }

    @Test
    void exTwinsRunOnTheOrgStructureDatabase() {
        // e1 is written to PostgreSQL only, so the primary lookup just after it returns null.
        assertTrue(dao.create_Ex(new DemoNote("e1", "Ex", "t3")));
        assertNull(dao.getModel("e1"));
        DemoNote note = dao.getModel_Ex("e1");
        note.setName("Ex edited");
        assertTrue(dao.update_Ex(note));
        Object name = dao.getSingleColumnSingleRow_Ex("name", "e1");
        assertEquals("Ex edited", name);
        assertTrue(dao.isExist_Ex("id", "e1"));
        // Only e1 has tenant t3.
        assertEquals(1, dao.getAll_Ex("t3").size());
        // The cast selects the Object overload; the result is n1..n5 plus e1.
        assertEquals(6, dao.getList_Ex("select", (Object) null).size());
        Object count = dao.getUnique_Ex("select count(0) from demo_note");
        // PostgreSQL returns count(0) as bigint, which comes back as Long.
        assertEquals(6L, count);
        assertEquals(1, dao.deleteByIds_Ex("e1"));
        assertTrue(dao.delete_Ex("n5"));
        // Six rows less e1 and n5 leaves four in PostgreSQL, while the primary still holds its
        // five.
        assertEquals(4, postgresql.queryForInt("select count(0) from demo_note"));
        assertEquals(5, mysql.queryForInt("select count(0) from demo_note"));
    }

    @Test
    void uniqueValueFromDynamicSql() {
        Object count = dao.getUnique("select count(0) from demo_note where tenant_id = 't2'");
        // n3, n4 and n5 are in t2; count(0) comes back as Long.
        assertEquals(3L, count);
    }

    @Test
    void pagingFillsTheCallersCounts() throws Exception {
        MyInteger total = new MyInteger();
        MyInteger pages = new MyInteger();
        // Page 2 of size 2 in id order gives offset 2, so the rows are n3 and n4; total 5, pages
        // ceil(5 / 2) = 3.
        assertEquals(List.of("n3", "n4"), ids(dao.getListByPage("pageList", "id", 2, 2, total, pages, null)));
        assertEquals(5, total.getValue());
        assertEquals(3, pages.getValue());

        // Removing n1 only in PostgreSQL makes the _Ex page differ from the primary.
        postgresql.execute("delete from demo_note where id = 'n1'");
        // id desc gives n5, n4, n3, n2, so page 2 is n3, n2; total 4, pages 2.
        assertEquals(List.of("n3", "n2"), ids(dao.getListByPage_Ex("pageList", "id desc", 2, 2, total, pages, null)));
        assertEquals(4, total.getValue());
        assertEquals(2, pages.getValue());

        // The condition keeps n3, n4 and n5, so page 2 of size 2 holds only n5; total 3, pages 2.
        assertEquals(List.of("n5"), ids(MySqlPagerHelper.getListByPage(false, 2, 2, "demo_note", "id",
                null, "tenant_id = 't2'", "id", total, pages, mysql)));
        assertEquals(3, total.getValue());
        assertEquals(2, pages.getValue());

        // A page query that fails reaches the caller
        assertThrows(DataAccessException.class, () -> MySqlPagerHelper.getListByPage(false, 1, 2, "demo_note", "id",
                null, null, "nosuch", total, pages, mysql));
        assertThrows(DataAccessException.class, () -> PostgresqlPagerHelper.getListByPage(false, 1, 2, "demo_note", "id",
                null, null, "nosuch", total, pages, postgresql));
    }

    @Test
    void pagersForOracleDmKingbaseAndSqlServerOnH2() throws Exception {
        JdbcTemplateHelper oracle = h2("Oracle");
        MyInteger total = new MyInteger();
        MyInteger pages = new MyInteger();
        String sql = "select id, name from demo_note";
        // Each helper gets raw SQL here rather than a table and key; page 2 of size 2 gives n3,
        // n4.
        assertEquals(List.of("n3", "n4"), ids(OraclePagerHelper.getListByPage(false, 2, 2, null, null, sql, null, "id", total, pages, oracle)));
        // Page 3 of size 2 starts at offset 4, which leaves only n5.
        assertEquals(List.of("n5"), ids(DmPagerHelper.getListByPage(false, 3, 2, null, null, sql, null, "id", total, pages, oracle)));
        // id desc over five rows gives n5, n4, n3 on page 1 and n2, n1 on page 2; total 5, pages
        // 2.
        assertEquals(List.of("n2", "n1"), ids(KingbasePagerHelper.getListByPage(false, 2, 3, "demo_note", "id", null, null, "id desc", total, pages, oracle)));
        assertEquals(5, total.getValue());
        assertEquals(2, pages.getValue());
        JdbcTemplateHelper mssql = h2("MSSQLServer");
        assertEquals(List.of("n3", "n4"), ids(MssqlPagerHelper.getListByPage(false, 2, 2, null, null, sql, null, "id", total, pages, mssql)));
        // An empty sort still yields a full page of 2 rows.
        assertEquals(2, MssqlPagerHelper.getListByPage(false, 1, 2, null, null, sql, null, "", total, pages, mssql).size());
        // The SQL's own where keeps n2..n5 and the extra condition drops n2, so n3, n4 and n5
        // remain; page 1 is n3, n4 with total 3.
        assertEquals(List.of("n3", "n4"), ids(MssqlPagerHelper.getListByPage(false, 1, 2, null, null, sql + " where id > 'n1'", "id <> 'n2'", "id", total, pages, mssql)));
        assertEquals(3, total.getValue());

        // A page query that fails reaches the caller
        assertThrows(DataAccessException.class, () -> OraclePagerHelper.getListByPage(false, 1, 2, null, null, sql, null, "nosuch", total, pages, oracle));
        assertThrows(DataAccessException.class, () -> DmPagerHelper.getListByPage(false, 1, 2, null, null, sql, null, "nosuch", total, pages, oracle));
        assertThrows(DataAccessException.class, () -> KingbasePagerHelper.getListByPage(false, 1, 2, null, null, sql, null, "nosuch", total, pages, oracle));
        assertThrows(DataAccessException.class, () -> MssqlPagerHelper.getListByPage(false, 1, 2, null, null, sql, null, "nosuch", total, pages, mssql));
    }

    @Test
    void dataSourceRegistryAndPools() throws Exception {
        // The registry's local data source is the primary one Spring injects.
        assertSame(dataSource, DataSourceUtil.getLocalDataSource());
        assertTrue(DataSourceUtil.isExistDataSource(DataSourceUtil.localDataSource));
        // Two new pools from generated URLs and driver names: Druid on the MySQL-compatible test
        // database, Hikari on PostgreSQL.
        DataSource druid = DataSourceUtil.getNewDruidDataSource(DataSourceUtil.getUrl("mysql", "127.0.0.1", "3306", "test", null),
                "root", "", DataSourceUtil.getDriverClassName("mysql"));
        HikariDataSource hikari = (HikariDataSource) DataSourceUtil.getNewHikariDataSource(
                DataSourceUtil.getUrl("postgresql", "127.0.0.1", "5432", "test", null), "postgres", "",
                DataSourceUtil.getDriverClassName("postgresql"), "pgPool");
        try {
            DataSourceUtil.addDataSource("reports", druid, false);
            // With false, a key that is already registered keeps its data source, so the Druid
            // pool stays.
            DataSourceUtil.addDataSource("reports", hikari, false);
            assertSame(druid, DataSourceUtil.getAllDataSources().get("reports"));
            // The upper-case key still finds the entry; Druid reaches the primary test database
            // with its five rows.
            assertEquals(5, DataSourceUtil.getJdbcTempByDsKey("REPORTS").queryForInt("select count(0) from demo_note"));
            // With true the entry is replaced, so the next query runs on PostgreSQL.
            DataSourceUtil.addDataSource("reports", hikari, true);
            assertEquals("postgresql", DataSourceUtil.getJdbcTempByDsKey("reports").queryForString("select 'postgresql'"));
            // After removal the key is unknown and the lookup gives null.
            DataSourceUtil.removeDataSource("reports");
            assertFalse(DataSourceUtil.isExistDataSource("reports"));
            assertNull(DataSourceUtil.getJdbcTempByDsKey("reports"));
        } finally {
            ((com.alibaba.druid.pool.DruidDataSource) druid).close();
            hikari.close();
        }
    }

    @Test
    void jdbcTemplateHelperRunsPlainAndMyBatisStyleSql() throws Exception {
        // execute returns the number of rows changed.
        assertEquals(1, mysql.execute("update demo_note set name = 'X' where id = 'n1'"));
        assertEquals(1, mysql.update("update demo_note set name = ? where id = ?", "Y", "n2"));
        assertEquals("Y", mysql.queryForString("select name from demo_note where id = 'n2'"));
        assertEquals("X", mysql.queryForMap("select name from demo_note where id = ?", "n1").get("name"));
        String entitySql = "select id, name, tenant_id as tenantId from demo_note where tenant_id = ? order by id";
        // The tenantId alias maps into the bean; limit 1 keeps the result to a single row.
        assertEquals("t1", mysql.queryForEntity(entitySql + " limit 1", DemoNote.class, "t1").getTenantId());
        assertEquals(3, mysql.queryForListEntity(entitySql, DemoNote.class, "t2").size());
        // No matching row gives null rather than an exception.
        assertNull(mysql.queryForEntity(entitySql, DemoNote.class, "t0"));

        // Parameters for the #{} and ${} placeholders below.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("tenant", "t9");
        params.put("name", "Z");
        params.put("id", "n3");
        // Mixes #{} placeholders, one with jdbcType, and a ${} placeholder; afterwards n3 has name
        // Z and tenant t9, as the queries below check.
        assertEquals(1, mysql.executeMyBatisSql("update demo_note set name = #{name,jdbcType=VARCHAR}, tenant_id = ${tenant}"
                + " where id = #{id}", params));
        String select = "select id, name, tenant_id as tenantId from demo_note where name = #{name} and tenant_id = #{tenant,jdbcType=VARCHAR}";
        assertEquals("n3", mysql.queryOneForMyBatis(select, params).get("id"));
        assertEquals(1, mysql.queryListForMyBatis(select, params).size());
        assertEquals("t9", mysql.queryForEntityMyBatis(select, DemoNote.class, params).getTenantId());
        assertEquals(1, mysql.queryListEntityForMyBatis(select, DemoNote.class, params).size());
        // The same #{id} can appear several times in one statement.
        assertEquals("n3", mysql.queryOneForMyBatis("select id from demo_note where id in (#{id}, #{id}, #{id}, #{id})", params).get("id"));

        // Columns come back in table order with the database's type names.
        List<ColumnMetaData> columns = mysql.getSchemaByTableName("demo_note", "mysql");
        assertEquals(List.of("id", "name", "tenant_id"), List.of(columns.get(0).getColumnName(),
                columns.get(1).getColumnName(), columns.get(2).getColumnName()));
        assertEquals("VARCHAR", columns.get(0).getColumnTypeName());
    }

    @Test
    void dialectSqlRunsOnEachDatabase() throws Exception {
        // The no-argument dialect follows the configured mysql type; mssql and sqlserver share one
        // instance, and an unknown name gives null.
        assertSame(FactoryDialect.getDialect("mysql"), FactoryDialect.getDialect());
        assertSame(FactoryDialect.getDialect("mssql"), FactoryDialect.getDialect("sqlserver"));
        assertNull(FactoryDialect.getDialect("db2"));
        checkDialect("mysql", mysql);
        checkDialect("postgresql", postgresql);
        checkDialect("oracle", h2("Oracle"));
        checkDialect("sqlserver", h2("MSSQLServer"));
    }

    /**
     * Runs the dialect's generated SQL against a real database of that kind. Top, count, limit and
     * page statements must all execute and return the expected rows.
     */
    void checkDialect(String dalType, JdbcTemplateHelper helper) {
        IDialectSql dialect = FactoryDialect.getDialect(dalType);
        String sql = "select id, name from demo_note";
        List<ColumnMetaData> columns = helper.getSchemaBySql(sql, dalType);
        assertEquals(2, columns.size(), dalType);
        assertEquals("name", columns.get(1).getColumnName().toLowerCase(), dalType);
        // A top of 0 returns no rows.
        assertEquals(0, helper.queryForListMap(dialect.getTopSql(sql, 0)).size(), dalType);
        assertEquals(5, helper.queryForInt(dialect.getCountString(sql)), dalType);
        // Offset 0 with limit 2 gives the first two rows in id order.
        assertEquals(List.of("n1", "n2"), ids(helper.queryForListMap(dialect.getLimitString(sql + " order by id", 0, 2))), dalType);
        // An alias ending in limit is not taken for a limit clause already present.
        assertEquals(2, helper.queryForListMap(dialect.getLimitString("select id as id_limit from demo_note", 0, 2)).size(), dalType);
        // Page 2 of size 2 after where id <> 'n5' and id desc gives n2, n1.
        assertEquals(List.of("n2", "n1"), ids(helper.queryForListMap(
                dialect.getSqlPager(null, 2, 2, sql, "id desc", 0, null, "id <> 'n5'"))), dalType);
    }

    @Test
    void tableStructureOnMariaDb() {
        try {
            // The copy has the structure and no rows, so its count is 0.
            TableStructureUtil.copyTableStructure("demo_note", "demo_note_copy");
            assertTrue(TableStructureUtil.isExistTable(DalType.mysql, "test", "demo_note_copy"));
            assertEquals(0, MapperDbHelper.getCountBySql("select count(0) from demo_note_copy", false));
            // The structure-and-data copy takes all five rows, which survive the rename.
            TableStructureUtil.copyTableStructureAndData("demo_note", "demo_note_data");
            TableStructureUtil.modifyTableName("mysql", "demo_note_data", "demo_note_renamed");
            assertFalse(TableStructureUtil.isExistTable(DalType.mysql, "test", "demo_note_data"));
            assertEquals(5, MapperDbHelper.getCountBySql("select count(0) from demo_note_renamed", false));
        } finally {
            // The finally block drops all three tables even after a failure; one statement handles
            // the table list.
            MapperDbHelper.execute("drop table if exists demo_note_copy, demo_note_data, demo_note_renamed");
        }
    }

    @Test
    void databaseFacts() {
        // The values come from the example's configuration: db type mysql, database test, and the
        // jdbc URL's type.
        assertEquals("mysql", dao.getDbType());
        assertEquals("test", dao.getDbName());
        assertEquals("mysql", dao.getJdbcType());
    }
}
