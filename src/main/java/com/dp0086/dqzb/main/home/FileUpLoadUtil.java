package com.dp0086.dqzb.main.home;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Uploads files (the recorded voice) to the upload server; returns the reply body or null.
 */
public class FileUpLoadUtil {

	public static String uploadFile(String url, List<String> paths) {
		List<File> files = new ArrayList<>();
		for (String path : paths) {
			files.add(new File(path));
		}
		return MyConnection.upload(url, null, files);
	}
}
