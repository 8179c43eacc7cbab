package com.evmevex.fifa2010news;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int divider=0x7f020000;
        public static final int icon=0x7f020001;
        public static final int evmevex=0x7f020002;
    }
    public static final class id {
        public static final int TextView01=0x7f060003;
        public static final int dataTV=0x7f060004;
        public static final int dateTV=0x7f060005;
        public static final int footerTV=0x7f060001;
        public static final int linkTV=0x7f060006;
        public static final int list=0x7f060002;
        public static final int moreB=0x7f060000;
    }
    public static final class layout {
        public static final int footer=0x7f030000;
        public static final int main=0x7f030001;
        public static final int term_row=0x7f030002;
    }
    public static final class raw {
        public static final int smallfifa=0x7f040000;
    }
    public static final class string {
        public static final int app_name=0x7f050001;
        public static final int hello=0x7f050000;
    }
}
