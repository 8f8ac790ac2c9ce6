package com.evralin.featurelist.bundlesettings;

/**
 * Link and contact values for the list. The setters are package-private, so code outside this
 * package can only read these values.
 */
public class LinkSettings {
    /**
     * Starts false, and every String field below starts null, until a setter runs.
     */
    private boolean enabled;
    private String downloadUrl;
    private String faqUrl;
    private String websiteUrl;
    private String supportEmail;
    private String supportEmailIt;
    private String facebookUrl;
    private String twitterUrl;
    private String xingUrl;
    private String linkedinUrl;
    private final FeatureList owner;
    
    public LinkSettings(FeatureList owner) {
        super();
        this.owner = owner;
    }
    /**
     * @param enabled  the enabled to set
     */
 void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
    /**
     * @return the enabled
     */
 public boolean isEnabled() {
        return enabled;
    }
    /**
     * @param downloadUrl  the downloadUrl to set
     */
 void setDownloadUrl(String downloadUrl) {
        // Stored as given, with no format check. A null is kept and returned by the getter.
        this.downloadUrl = downloadUrl;
    }
    /**
     * @return the downloadUrl
     */
 public String getDownloadUrl() {
        return downloadUrl;
    }
    /**
     * @param faqUrl  the faqUrl to set
     */
 void setFaqUrl(String faqUrl) {
        this.faqUrl = faqUrl;
    }
    /**
     * @return the faqUrl
     */
 public String getFaqUrl() {
        return faqUrl;
    }
    /**
     * @param websiteUrl  the websiteUrl to set
     */
 void setWebsiteUrl(String websiteUrl) {
        this.websiteUrl = websiteUrl;
    }
    /**
     * @return the websiteUrl
     */
 public String getWebsiteUrl() {
        return websiteUrl;
    }
    /**
     * @param supportEmail  the supportEmail to set
     */
 void setSupportEmail(String supportEmail) {
        // The value may hold several addresses separated by commas. It is stored unchanged and not
        // parsed here.
        this.supportEmail = supportEmail;
    }
    /**
     * @return the supportEmail
     */
 public String getSupportEmail() {
        return supportEmail;
    }
    /**
     * @param supportEmailIt  the supportEmailIt to set
     */
 void setSupportEmailIt(String supportEmailIt) {
        this.supportEmailIt = supportEmailIt;
    }
    /**
     * @return the supportEmailIt
     */
 public String getSupportEmailIt() {
        return supportEmailIt;
    }
    /**
     * @param facebookUrl  the facebookUrl to set
     */
 void setFacebookUrl(String facebookUrl) {
        this.facebookUrl = facebookUrl;
    }
    /**
     * @return the facebookUrl
     */
 public String getFacebookUrl() {
        return facebookUrl;
    }
    /**
     * @param twitterUrl  the twitterUrl to set
     */
 void setTwitterUrl(String twitterUrl) {
        this.twitterUrl = twitterUrl;
    }
    /**
     * @return the twitterUrl
     */
 public String getTwitterUrl() {
        return twitterUrl;
    }
    /**
     * @param xingUrl  the xingUrl to set
     */
 void setXingUrl(String xingUrl) {
        this.xingUrl = xingUrl;
    }
    /**
     * @return the xingUrl
     */
 public String getXingUrl() {
        return xingUrl;
    }
    /**
     * @param linkedinUrl  the linkedinUrl to set
     */
 void setLinkedinUrl(String linkedinUrl) {
        this.linkedinUrl = linkedinUrl;
    }
    /**
     * @return the linkedinUrl
     */
 public String getLinkedinUrl() {
        return linkedinUrl;
    }

}
