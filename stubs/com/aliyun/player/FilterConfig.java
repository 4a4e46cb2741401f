/*
 * Stand-in for the Aliyun player SDK: stands in for com.aliyun.player.FilterConfig,
 * the list of video frame filters with their options.
 */
package com.aliyun.player;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A list of filters, each with a target name and options. */
public class FilterConfig {
    private final List<Filter> filters = new ArrayList<>();

    public void addFilter(Filter filter) {
        filters.add(filter);
    }

    public List<Filter> getFilters() {
        return filters;
    }

    /** One filter: its target name and options. */
    public static class Filter {
        private final String target;
        private FilterOptions options;

        public Filter(String target) {
            this.target = target;
        }

        public String getTarget() {
            return target;
        }

        public FilterOptions getOptions() {
            return options;
        }

        public void setOptions(FilterOptions options) {
            this.options = options;
        }
    }

    /** Options of a filter, key to value, in the order they were set. */
    public static class FilterOptions {
        private final Map<String, Object> options = new LinkedHashMap<>();

        public void setOptions(String key, Object value) {
            options.put(key, value);
        }

        public Map<String, Object> getOptions() {
            return options;
        }
    }
}
