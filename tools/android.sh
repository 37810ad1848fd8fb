#!/usr/bin/env bash
# Android build steps that Maven has no plugin for here, run by the pom in generate-sources:
# unpack the AARs that maven-dependency-plugin copied to target/aar (their classes go to
# target/classes, where kotlinc, javac and the tests see them), make R for the app's packages and
# for the AARs that need their own, write the resource apk Robolectric reads, and compile the AIDL.
set -euo pipefail
target=target
gen=$target/generated-sources/android
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$gen" "$target/classes" "$target/aar-unpacked"

packages=chois.xpointer.core:com.garmevia.xmunbluetooth
res_args=()
for aar in "$target"/aar/*.aar; do
  dir=$target/aar-unpacked/$(basename "$aar" .aar)
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$target/classes"
    if [ -d "$dir/res" ]; then
      # Debian's aapt (Android 10) takes neither <id name=".."/> nor android:lStar.
      find "$dir/res" -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e '/name="android:lStar"/d' -e 's/[[:space:]]android:lStar="[^"]*"//g' {} +
    fi
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=:$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  fi
done

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --extra-packages "$packages" \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" "${assets[@]}" \
  -I "$framework" -J "$gen" -F "$target/resources.ap_"

aidl --lang=java -Isrc/main/aidl -o"$gen" $(find src/main/aidl -name '*.aidl')
