/*
 * Holds a single ticket string under the field yzg_ticket, with plain accessors.
 */
package com.rallevel.yzg.bean;

public class TicketBean {

    private String yzg_ticket;

    public String getYzg_ticket() {
        return yzg_ticket;
    }

    public void setYzg_ticket(String yzg_ticket) {
        this.yzg_ticket = yzg_ticket;
    }
}
