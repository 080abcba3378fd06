#!/usr/bin/env bash
# Installs what the build needs from Debian (aapt, the framework resources, unzip), then builds the
# app and runs its tests under Robolectric.
set -euo pipefail
cd "$(dirname "$0")/../.."
if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update -qq
  apt-get install -y -qq aapt android-framework-res unzip >/dev/null
fi
mvn -B test "$@"
