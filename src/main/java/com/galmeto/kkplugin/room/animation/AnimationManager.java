/*
 * Keeps one process-wide list of animations, built by scanning a storage directory with one
 * animation per subdirectory. loadAnimations hands the work to LoadAnimationsTask, whose
 * background thread calls scanDirectory unless loaded is already set. Readers then use
 * getAnimationCount, getAnimation or findAnimationById on the list that the scan filled. A
 * subdirectory contributes only if it yields both a parsed XML description and at least one PNG
 * frame.
 */
package com.galmeto.kkplugin.room.animation;

import android.text.TextUtils;

import com.galmeto.kkcommon.AppStorage;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class AnimationManager {
	private static AnimationManager instance;
	/**
	 * Shared by all callers and read when a scan starts, so setDirectory affects only scans that
	 * begin afterwards.
	 */
	private static String directory = AppStorage.pluginDir + "allAnimations/";

	private ArrayList<AnimationData> animations = new ArrayList<AnimationData>();
	
	/**
	 * Set only after a scan adds at least one animation; while it is false, each loadAnimations
	 * call scans again.
	 */
	boolean loaded = false;

	private AnimationManager() {
		
	}
	
	public static AnimationManager getInstance() {
		if (instance == null) {
			instance = new AnimationManager();
		}
		
		return instance;
	}
	
	public void setDirectory(String dir) {
		if (!TextUtils.isEmpty(dir)) {
			directory = dir;
		}
	}
	
	public void loadAnimations() {
		new LoadAnimationsTask(this).execute();
	}
	
	final void scanDirectory() {
		try {
			File animationDirRoot = new File(directory);
			if (!animationDirRoot.exists() || !animationDirRoot.isDirectory()) {
				return;
			}
			
			File[] animationDirs = animationDirRoot.listFiles();
			
			if (animationDirs == null || animationDirs.length == 0) {
				return;
			}
			
			for (int i = 0; i < animationDirs.length; ++i) {
				File dir = animationDirs[i];
				
				if (!dir.isDirectory()) continue;
				
				// Read files at the directory, and sort them
				File[] files = dir.listFiles();
				
				if (files == null)
					continue;
				
				// Sorting fixes the frame order by file name, because the loop below adds PNG
				// paths in exactly this order.
				List<File> listSorted = Arrays.asList(files);
				Collections.sort(listSorted, new FileOrderComparator(this));
				
				// filter png and xml
				int count = listSorted.size();
				
				ArrayList<String> framePaths = new ArrayList<String>();
				AnimationData animation = null;
				
				for (int j = 0; j < count; ++j) {
					File f = listSorted.get(j);
					String path = f.getAbsolutePath();
					// Takes the text after the last dot, compared case-sensitively, so upper-case
					// PNG or XML files are skipped. A path with no dot yields the whole path,
					// which matches neither suffix.
					String suffix = path.substring(path.lastIndexOf(".") + 1);
					
					if (TextUtils.isEmpty(suffix)) continue;
					
					if ("png".equals(suffix)) {
						framePaths.add(f.getAbsolutePath());
					} else if ("xml".equals(suffix)) {
						InputStream inFile = new FileInputStream(f);
						try {
							AnimationParser parser = new SaxAnimationParser();
							// If a directory holds several XML files, the last one in sorted order
							// replaces the earlier results.
							animation = parser.parse(inFile);
						} finally {
							inFile.close();
						}
					}
				}
				
				if (animation != null && framePaths.size() != 0) {
					animation.setFrames(framePaths);
					animations.add(animation);
				}
			}
			
			if (animations.size() > 0) {
				loaded = true;
			}
			
		} catch (Exception e) {
			// Any failure, such as a parse error, ends the whole scan: later directories are
			// skipped, while animations added before the failure stay in the list.
			e.printStackTrace();
		}
	}

	
	public int getAnimationCount() {
		return animations.size();
	}
	
	public AnimationData getAnimation(int i) {
		if (i < 0 || i >= animations.size()) {
			return null;
		}
		
		return animations.get(i);
	}
	
	
	public AnimationData findAnimationById(int id) {
		AnimationData animation = null;
		
		if (id >= 0) {
			int count = animations.size();
			for (int i = 0; i < count; ++i) {
				if (id == animations.get(i).getId()) {
					animation = animations.get(i);
					break;
				}
			}
		}
		
		return animation;
	}
}
