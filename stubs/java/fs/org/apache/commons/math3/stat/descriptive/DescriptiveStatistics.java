// Stand-in for the feedback SDK's bundled copy of commons-math3 (its "fs." prefix is served by no
// registry): hands on to the real DescriptiveStatistics from Maven Central.
package fs.org.apache.commons.math3.stat.descriptive;

public class DescriptiveStatistics extends org.apache.commons.math3.stat.descriptive.DescriptiveStatistics {
    public DescriptiveStatistics(int window) {
        super(window);
    }
}
