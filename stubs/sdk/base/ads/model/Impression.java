// Stand-in for the maker's SDK ad impression record.
package sdk.base.ads.model;

public class Impression {
    public String placement;
    public int slotGroup;
    public int slotId;
    public int slotIndex = -1;
    public int adType;
    public String callToAction;
    public String cacheUsage;
}
