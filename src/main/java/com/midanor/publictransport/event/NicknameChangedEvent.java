package com.midanor.publictransport.event;

/**
 * Posted when the user's nickname was saved.
 */
public class NicknameChangedEvent {

    private String nickname;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
