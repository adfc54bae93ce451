/*
 * Serializable holder for two lists, channels and vedios, both null until set. Java serialization
 * succeeds only if the stored lists and their Channelsbean and VediosBean elements are
 * serializable too.
 */
package com.rallevel.yzg.bean.meidiaplayer;

import java.io.Serializable;
import java.util.List;

public class VedioDbHomePageBean implements Serializable {
    private List<Channelsbean> channels;
    private List<VediosBean> vedios;

    public List<Channelsbean> getChannels() {
        return channels;
    }

    public void setChannels(List<Channelsbean> channels) {
        this.channels = channels;
    }

    public List<VediosBean> getVedios() {
        return vedios;
    }

    public void setVedios(List<VediosBean> vedios) {
        this.vedios = vedios;
    }
}
