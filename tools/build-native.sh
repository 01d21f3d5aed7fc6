#!/usr/bin/env bash
# Builds the JNI library pbn-lib (src/main/c) for this machine's CPU with its gcc and the JDK's JNI
# headers: target/native/libpbn-lib.so, found by System.loadLibrary("pbn-lib") through
# -Djava.library.path=target/native.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
jdk=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
out=${1:-$base/target/native}
mkdir -p "$out"
gcc -shared -fPIC -O2 -std=gnu11 -Wall -Wno-unused-function \
  -I"$jdk/include" -I"$jdk/include/linux" \
  -o "$out/libpbn-lib.so" "$base"/src/main/c/*.c
echo "$out/libpbn-lib.so"
