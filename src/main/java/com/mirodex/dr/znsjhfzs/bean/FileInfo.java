package com.mirodex.dr.znsjhfzs.bean;

/** A file found by a scan or an export: where it is, its name, size in bytes and last-modified time. */
public class FileInfo {
    private String filePath;
    private String fileName;
    private long fileSize;
    private long time;

    public String getFilePath() { return filePath; }
    public void setFilePath(String filePath) { this.filePath = filePath; }
    public String getFileName() { return fileName; }
    public void setFileName(String fileName) { this.fileName = fileName; }
    public long getFileSize() { return fileSize; }
    public void setFileSize(long fileSize) { this.fileSize = fileSize; }
    public long getTime() { return time; }
    public void setTime(long time) { this.time = time; }
}
