/*
 * Plain holder for one feed item; rssActivity's parseFeed fills the three public fields from each
 * item's text.
 */
package ir.lorlevia.tdmmo.Entities;

/**
 * One item of an RSS feed.
 */
public class RssFeedModel {
    public String title;
    public String link;
    public String description;

    public RssFeedModel(String title, String link, String description) {
        this.title = title;
        this.link = link;
        this.description = description;
    }
}
