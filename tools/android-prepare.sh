#!/usr/bin/env bash
# Unpacks the support-library AARs where javac and the tests see them, makes R and the resource
# package with Debian's aapt, hands that package to Robolectric, and builds the JNI library.
set -euo pipefail
target=$1; jhome=$2
fw=/usr/share/android-framework-res/framework-res.apk
classes=$target/classes; tclasses=$target/test-classes
mkdir -p "$classes" "$tclasses" "$target/generated-sources/r" "$target/native"
res_args=(); pkgs=()
for aar in "$target"/aar/*.aar; do
  d=${aar%.aar}; rm -rf "$d"; mkdir -p "$d"; (cd "$d" && unzip -qo "$aar")
  [ -f "$d/classes.jar" ] && (cd "$classes" && unzip -qo "$d/classes.jar" -x 'META-INF/*' || [ $? = 11 ])
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && (cd "$classes" && unzip -qo "$j" -x 'META-INF/*' || [ $? = 11 ]); done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
for aar in "$target"/test-aar/*.aar; do
  d=${aar%.aar}; mkdir -p "$d"; (cd "$d" && unzip -qo "$aar"); (cd "$tclasses" && unzip -qo "$d/classes.jar" -x 'META-INF/*' || [ $? = 11 ])
done
extra=$(IFS=:; echo "${pkgs[*]}")
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors -J "$target/generated-sources/r" -M src/main/AndroidManifest.xml \
  "${assets[@]}" -S src/main/res "${res_args[@]}" --extra-packages "$extra" -I "$fw" -F "$target/resources.ap_"
mkdir -p "$tclasses/com/android/tools"
cat > "$tclasses/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.zalrezo.langpool
PROPS
gcc -shared -fPIC -O2 -I"$jhome/include" -I"$jhome/include/linux" src/main/cpp/native-lib.c -o "$target/native/libnative-lib.so"
