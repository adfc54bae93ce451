/*
 * Holds the state of one grid item: a display name plus two independent boolean flags, both false
 * on construction.
 */
package com.rallevel.yzg.bean;

/**
 * 添加应用(宫格)项
 */
public class AddApplicationBean {

    private String name;
    private boolean click;
    private boolean chiocetrue;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isClick() {
        return click;
    }

    public void setClick(boolean click) {
        this.click = click;
    }

    public boolean isChiocetrue() {
        return chiocetrue;
    }

    public void setChiocetrue(boolean chiocetrue) {
        this.chiocetrue = chiocetrue;
    }
}
