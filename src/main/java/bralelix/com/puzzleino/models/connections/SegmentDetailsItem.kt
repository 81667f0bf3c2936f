/*
 * Groups one segment's own fields with the lists of films, PDFs, Swf items and interaction videos
 * attached to it.
 */
package bralelix.com.puzzleino.models.connections

import java.util.ArrayList

/**
 * The four lists are non-null java.util.ArrayList values, while the scalar fields are nullable;
 * description is typed Any?, so it accepts a value of any type or null.
 */
data class SegmentDetailsItem(var id: Int?,
                              var title: String?,
                              var type: String?,
                              var description: Any?,
                              var active: Int?,
                              var delete: Int?,
                              var thumbnail: Int?,
                              var sort: Int?,
                              var created_at: String?,
                              var updated_at: String?,
                              var thumbnail_url: String?,
                              var films: ArrayList<Film>,
                              var pdfs: ArrayList<Pdf>,
                              var swfs: ArrayList<Swf>,
                              var interaction_videos: ArrayList<InteractionVideoItem>
)
