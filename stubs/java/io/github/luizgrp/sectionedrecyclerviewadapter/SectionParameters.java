// Stand-in for the sectioned RecyclerView adapter library (not served here): a small working replacement.
package io.github.luizgrp.sectionedrecyclerviewadapter;

/** The layouts of a section: one for its header, one for each of its items. */
public class SectionParameters {

    final int itemResourceId;
    final int headerResourceId;

    private SectionParameters(Builder builder) {
        itemResourceId = builder.itemResourceId;
        headerResourceId = builder.headerResourceId;
    }

    public static class Builder {

        private final int itemResourceId;
        private int headerResourceId;

        public Builder(int itemResourceId) {
            this.itemResourceId = itemResourceId;
        }

        public Builder headerResourceId(int headerResourceId) {
            this.headerResourceId = headerResourceId;
            return this;
        }

        public SectionParameters build() {
            return new SectionParameters(this);
        }
    }
}
