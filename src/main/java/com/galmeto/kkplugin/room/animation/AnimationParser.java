/*
 * Declares one method that reads an animation description stream into an AnimationData.
 */
package com.galmeto.kkplugin.room.animation;

import java.io.InputStream;

public interface AnimationParser {
	public AnimationData parse(InputStream animDataStream) throws Exception;
}
