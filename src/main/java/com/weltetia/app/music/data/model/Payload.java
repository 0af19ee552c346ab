package com.weltetia.app.music.data.model;

import java.io.Serializable;

/**
 * 序列化标记接口。
 */
public interface Payload extends Serializable {

}
