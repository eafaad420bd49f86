/*
 * Holds one project record: an integer id, a finished flag, an image path and a text. The fields
 * are set only by the constructors and read through getters.
 */
package com.ixbevo.projects;

public class Project {
    int id;
    int finished;
    String imagePath;
    String text;

    public Project(int id, int finished, String imagePath, String text) {
        this.id = id;
        this.finished = finished;
        this.imagePath = imagePath;
        this.text = text;
    }

    public Project(int id, String imagePath, String text) {
        this.id = id;
        this.finished = 0;
        this.imagePath = imagePath;
        this.text = text;
    }

    /**
     * ProjectsScreen uses this form for its trailing id -1 entry, which has a finished flag of 0
     * and empty strings.
     */
    public Project(int id) {
        this.id = id;
        this.finished = 0;
        this.imagePath = "";
        this.text = "";
    }

    public int getID() {
        return this.id;
    }

    public int getFinished() {
        return this.finished;
    }

    public String getImagePath() {
        return this.imagePath;
    }

    public String getText() {
        return this.text;
    }
}
