#!/bin/sh
# Stands in for the backend's media storage: makes a short lesson video with ffmpeg (lesson.mp4), a
# plain HLS rendition (hls/) and an AES-128 HLS rendition (aes/, its key in aes/key.bin).
# Usage: make-media.sh OUTPUT_DIR   (the stand-in server runs it on first use of the media)
set -e
out="${1:?usage: make-media.sh OUTPUT_DIR}"
mkdir -p "$out/hls" "$out/aes"
ffmpeg -y -loglevel error -f lavfi -i testsrc=size=320x180:rate=25 -f lavfi -i sine=frequency=440 \
  -t 6 -c:v libx264 -g 50 -pix_fmt yuv420p -c:a aac -shortest "$out/lesson.mp4"
ffmpeg -y -loglevel error -i "$out/lesson.mp4" -c copy -hls_time 2 -hls_playlist_type vod \
  -hls_segment_filename "$out/hls/seg%d.ts" "$out/hls/index.m3u8"
head -c 16 /dev/urandom > "$out/aes/key.bin"
# The playlist names the key "key"; the server never serves it: the app gets it in the video details
printf 'key\n%s\n' "$out/aes/key.bin" > "$out/aes/keyinfo"
ffmpeg -y -loglevel error -i "$out/lesson.mp4" -c copy -hls_time 2 -hls_playlist_type vod \
  -hls_key_info_file "$out/aes/keyinfo" -hls_segment_filename "$out/aes/seg%d.ts" "$out/aes/index.m3u8"
rm -f "$out/aes/keyinfo"
