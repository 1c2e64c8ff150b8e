package com.galmeto.kkcommon.base;

/**
 * MVP 之 Model 层的接口
 */

public interface Model {
}
