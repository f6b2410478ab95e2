/*
 * Plain data holder for one engineer. EngineerInfoActivity rebuilds it with Gson from the "info"
 * extra and shows only its name, title and intro.
 */
package com.mirodex.dr.znsjhfzs.bean;

/** One engineer of the help list. */
public class EngineerInfo {
    private int id;
    private String name;
    private String title;
    private String intro;
    /**
     * Being an int, position reads as 0 when never set.
     */
    private int position;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getIntro() { return intro; }
    public void setIntro(String intro) { this.intro = intro; }
    public int getPosition() { return position; }
    public void setPosition(int position) { this.position = position; }
}
