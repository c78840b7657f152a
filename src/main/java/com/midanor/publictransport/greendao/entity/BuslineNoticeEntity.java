package com.midanor.publictransport.greendao.entity;

/**
 * A bus-line notice the user has dismissed; a row for a notice id hides its banner.
 */
public class BuslineNoticeEntity {

    private Long id;
    private int noticeId;

    public BuslineNoticeEntity(Long id, int noticeId) {
        this.id = id;
        this.noticeId = noticeId;
    }

    public BuslineNoticeEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getNoticeId() {
        return this.noticeId;
    }

    public void setNoticeId(int noticeId) {
        this.noticeId = noticeId;
    }
}
