#!/bin/sh
# Builds libadblock.so, the program's ad-block rule matcher (adblock.c), into the folder given as $1.
set -e
out=${1:?usage: build.sh <output folder>}
src=$(cd "$(dirname "$0")" && pwd)
if [ -z "$JAVA_HOME" ] || [ ! -f "$JAVA_HOME/include/jni.h" ]; then
    JAVA_HOME=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
fi
mkdir -p "$out"
${CC:-gcc} -O2 -Wall -shared -fPIC -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
    -o "$out/libadblock.so" "$src/adblock.c" -lpthread
