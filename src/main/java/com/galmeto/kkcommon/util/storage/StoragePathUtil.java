package com.galmeto.kkcommon.util.storage;

public class StoragePathUtil {
}
