/*
 * One entry of the config's "modules" array, filled by ConfigLoader.parseModules, whose map uses
 * url as the key. Any string field may be null when the entry lacks that field.
 */
package com.cyvotia.app292885.config;

public final class ModuleInfo {
    private String  name;
    private String  icon;
    private String  url;
    private boolean sslAccepted;
    private String  type;
    private String  cssSnippet;
    private String  jsSnippet;

    public final String getName()                 { return name; }
    public final String getIcon()                 { return icon; }

	public final void setName(final String name)       { this.name = name; }
	public final void setIcon(final String icon)       { this.icon = icon; }

	public final String getUrl() { return url; }
	public final void setUrl(final String url) { this.url = url; }

    /**
     * Boxes the primitive, so the result is never null and is false unless the config flag was the
     * text "true".
     */
    public final Boolean getSslAccepted() { return sslAccepted; }
    public final void setSslAccepted(final boolean sslAccepted) {
        this.sslAccepted = sslAccepted;
    }

    public final String getType() { return type; }
	public final void setType(final String type) { this.type = type; }

	public final String getCssSnippet() { return cssSnippet; }
	public final void setCssSnippet(final String cssSnippet) { this.cssSnippet = cssSnippet; }

	public final String getJsSnippet() { return jsSnippet; }
	public final void setJsSnippet(final String jsSnippet) { this.jsSnippet = jsSnippet; }


}
