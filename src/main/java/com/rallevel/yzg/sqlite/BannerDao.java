/*
 * Declares storage for BannerBean records, inserted singly or as a list, and selected or deleted
 * by module.
 */
package com.rallevel.yzg.sqlite;

import com.rallevel.yzg.bean.BannerBean;

import java.util.List;

public interface BannerDao {
    long insert(BannerBean bean);

    void insert(List<BannerBean> bannerBeanList);
    List<BannerBean> selectBannerBeanListByModule(String module);
    long deleteByModule(String module);
}
