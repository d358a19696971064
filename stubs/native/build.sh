#!/usr/bin/env bash
# Builds the stand-in native libraries of stubs/native into BUILD_DIR/native for the tests.
set -euo pipefail
out="$1/native"; mkdir -p "$out"
java_home=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
src="$(dirname "$0")/imagecompare.c"
[ "$out/libimagecompare.so" -nt "$src" ] || gcc -shared -fPIC -O2 -I"$java_home/include" -I"$java_home/include/linux" \
  -o "$out/libimagecompare.so" "$src"
