package com.dalbevio.smartwear.running.model;

import com.dalbevio.framework.network.response.BaseApiData;

import java.util.List;

/**
 * Answer of sport/run/getSportTitleV2: the sport pages in order, each with its title, its run type
 * code and its configuration code.
 */
public class SportTabSwitchModel extends BaseApiData {
    private List<TitleModel> titles;

    public List<TitleModel> getTitles() {
        return titles;
    }

    public static class TitleModel {
        private String title;
        private int runType;
        private String configCode;

        public String getTitle() {
            return title;
        }

        public int getRunType() {
            return runType;
        }

        public String getConfigCode() {
            return configCode;
        }
    }
}
