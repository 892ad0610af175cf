/*
 * Fills one VideoInfoStruct from a film reply: the video element sets the film's fields, each
 * index element opens a new MediaIndex, and each media element joins the index opened last. The
 * struct is never reset, so a parser instance serves one reply.
 */
package com.dalnorix.core.parser.sax;

import com.dalnorix.core.domain.MediaIndex;
import com.dalnorix.core.domain.MediaInfo;
import com.dalnorix.core.domain.VideoInfoStruct;

import org.xml.sax.Attributes;

/**
 * A film's details with its media by index (VideoInfoStruct).
 */
public class GetFilmInfoSAXParser<T> extends BaseSAXParser<T> {
	private final VideoInfoStruct info = new VideoInfoStruct();

	@Override
	protected void element(String name, Attributes a) {
		if (name.equals("video")) {
			info.video_id = a.getValue("id");
			info.film_type = toInt(a.getValue("type"));
			info.film_title = a.getValue("name");
			info.film_small_img_url = a.getValue("img");
			info.film_packageId = a.getValue("package_id");
			info.film_categoryId = a.getValue("category_id");
		} else if (name.equals("index")) {
			MediaIndex index = new MediaIndex();
			index.index = toInt(a.getValue("index"));
			info.meidaList.add(index);
		} else if (name.equals("media") && !info.meidaList.isEmpty()) {
			MediaInfo media = new MediaInfo();
			media.type = a.getValue("type");
			media.media_id = a.getValue("id");
			info.meidaList.get(info.meidaList.size() - 1).mediaInfo.add(media);
		}
	}

	@Override
	protected Object result() {
		return info;
	}
}
