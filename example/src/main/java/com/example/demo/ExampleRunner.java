/*
 * Runs on the primary template only. Each step builds on the one before: update needs the model
 * read by getModel, and paging expects the five inserted rows.
 */
package com.example.demo;

import com.mibenex.base.core.entity.MyInteger;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

/**
 * 通过 DemoNoteDao 走一遍增删改查与分页，每个结果打印一行
 */
@Component
public class ExampleRunner {

    @Resource
    private DemoNoteDao demoNoteDao;

    public void run() {
        // Creates the table through the mapper's createTable statement before any insert.
        demoNoteDao.updateByKey("createTable");
        for (int i = 1; i <= 5; i++) {
            demoNoteDao.insert(new DemoNote("note-" + i, "Note " + i, "t1"));
        }
        System.out.println("insert: 5 rows");
        DemoNote note = demoNoteDao.getModel("note-1");
        System.out.println("getModel: " + note.getId() + " " + note.getName());
        note.setName("Note 1 edited");
        System.out.println("update: " + demoNoteDao.update(note));
        System.out.println("getAll: " + demoNoteDao.getAll().size() + " rows");
        System.out.println("isExist note-3: " + demoNoteDao.isExist("id", "note-3"));
        Object name = demoNoteDao.getSingleColumnSingleRow("name", "note-1");
        System.out.println("singleColumn name of note-1: " + name);
        MyInteger totalCount = new MyInteger();
        MyInteger totalPage = new MyInteger();
        // Page 2 of size 2, ordered by id, starts at offset 2 and gives note-3 and note-4. The two
        // MyInteger objects receive a total of 5 rows and ceil(5 / 2) = 3 pages.
        List<DemoNote> page = demoNoteDao.getListByPage("pageList", "id", 2, 2, totalCount, totalPage, null);
        System.out.println("page 2 of size 2: " + page);
        System.out.println("total count: " + totalCount.getValue() + ", page count: " + totalPage.getValue());
        // Removes all five inserted ids, so a later run can insert them again.
        System.out.println("deleteByIds: " + demoNoteDao.deleteByIds("note-1", "note-2", "note-3", "note-4", "note-5"));
    }
}
