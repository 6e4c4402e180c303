package com.dp0086.dqzb.main.home;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Uploads compressed pictures with their storage parameters (project, path, rule, thumb) to the
 * upload server; the reply lists the stored pictures under data.
 */
public class ImagesCommite {

	private static final String UPLOAD_URL = "http://upload.example/file/upload";
	private static ImagesCommite instance;

	public static synchronized ImagesCommite getInstance() {
		if (instance == null) {
			instance = new ImagesCommite();
		}
		return instance;
	}

	public String toUploadImage(List<File> files, Map<String, String> params) {
		return MyConnection.upload(UPLOAD_URL, params, files);
	}
}
