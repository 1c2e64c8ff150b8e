package com.galmeto.kkcommon.room.gif;

public interface GifDecodeListener {
}
