/*
 * Holds one progress or completion snapshot that DownloadThread serializes to JSON for the
 * listener; sizes are in KB, progress in percent, speed in KB/s, and each numeric setter rounds to
 * two decimals.
 */
package com.iflytek.croods.cross.download;

import java.math.BigDecimal;

/**
 * 回调数据包装
 */
public class ResponseData {

    /**
     * 下载进度
     */
    private float process;


    /**
     * 下载速率
     */
    private float speed;

    /**
     * 文件大小
     */
    private float size;

    /**
     * 已经下载的大小
     */
    private float hasDownSize;

    /**
     * 文件路径
     */
    private String path;

    public float getProcess() {
        return process;
    }

    public void setProcess(float process) {
        this.process = keepTwoDecimal(process);
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = keepTwoDecimal(speed);
    }

    public float getSize() {
        return size;
    }

    public void setSize(float size) {
        this.size = keepTwoDecimal(size);
    }

    public float getHasDownSize() {
        return hasDownSize;
    }

    public void setHasDownSize(float hasDownSize) {
        this.hasDownSize = keepTwoDecimal(hasDownSize);
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Rounds the exact binary value of the float half-up to two places, so 1.005f, stored as
     * 1.00499999..., becomes 1.0 rather than 1.01; the float result may still not be exactly two
     * decimals.
     */
    private float keepTwoDecimal(float value) {
        BigDecimal b = new BigDecimal(value);
        return b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
    }
}
