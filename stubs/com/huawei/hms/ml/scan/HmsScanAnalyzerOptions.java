// Stand-in for Huawei Scan Kit's HmsScanAnalyzerOptions (not on Maven Central): the code type a
// decode looks for, with the members the scan screen calls.
package com.huawei.hms.ml.scan;

public class HmsScanAnalyzerOptions {
    public final int scanType;

    private HmsScanAnalyzerOptions(int scanType) {
        this.scanType = scanType;
    }

    public static class Creator {
        private int scanType;

        public Creator setHmsScanTypes(int scanType) {
            this.scanType = scanType;
            return this;
        }

        public HmsScanAnalyzerOptions create() {
            return new HmsScanAnalyzerOptions(scanType);
        }
    }
}
