// Stand-in for the Umeng share SDK's UMWeb (a share and sign-in service, not served by any
// registry): a web page to share, with its title, thumbnail and description.
package com.umeng.socialize.media;

public class UMWeb {
    private final String m_url;
    private String m_title;
    private UMImage m_thumb;
    private String m_description;

    public UMWeb(String url) {
        m_url = url;
    }

    public void setTitle(String title) {
        m_title = title;
    }

    public void setThumb(UMImage thumb) {
        m_thumb = thumb;
    }

    public void setDescription(String description) {
        m_description = description;
    }

    @Override
    public String toString() {
        return "UMWeb " + m_url + " title=" + m_title + " description=" + m_description
                + " thumb=" + (m_thumb != null);
    }
}
