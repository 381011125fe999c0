/*
 * Success variant of VideoListState carrying the loaded video files and folders.
 */
package state

import app.video.model2.VideoFilesAndFolders

data class Success(val videoFilesAndFolders: VideoFilesAndFolders) : VideoListState()
