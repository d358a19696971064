#!/usr/bin/env bash
# Makes R (com.garbetor and the libraries' packages) and the resource package that Robolectric loads,
# from src/main/AndroidManifest.xml, src/main/res and the resources of the unpacked AARs.
# Also puts the AARs' classes where the compilers and the tests find them.
# Args: BUILD_DIR FRAMEWORK_RES_APK [EXTRA_PACKAGES colon-separated]
set -euo pipefail
target=$1; framework=$2; extra=${3:-}
base=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$target/classes" "$target/aar-classes" "$target/test-aar-classes/com/android/tools" "$target/generated-sources/r"
for kind in main test; do
  for aar in "$target"/aar-files/$kind/*.aar; do
    [ -f "$aar" ] || continue
    dir="$target/aars/$(basename "$aar" .aar)"
    [ "$kind" = test ] && dir="$target/test-aars/$(basename "$aar" .aar)"
    [ -d "$dir" ] && [ "$dir" -nt "$aar" ] || { rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"; }
  done
done
# apklibs (an Android library's sources and resources, written for the support library): their sources,
# pointed at AndroidX as Jetifier maps the support library, compile with the app's; resources and R as an AAR's.
# ViewPagerIndicator's IcsLinearLayout narrows a method that the platform has since made protected: it and the two
# indicators built on it (tabs, icons) are left out
mkdir -p "$target/generated-sources/apklib"
for apklib in "$target"/aar-files/main/*.apklib; do
  [ -f "$apklib" ] || continue
  dir="$target/aars/$(basename "$apklib" .apklib)"
  [ -d "$dir" ] && [ "$dir" -nt "$apklib" ] || { rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$apklib" -d "$dir"; }
  (cd "$dir/src" && find . -name '*.java') | while read -r java; do
    grep -q IcsLinearLayout "$dir/src/$java" && continue
    mkdir -p "$target/generated-sources/apklib/$(dirname "$java")"
    sed -e 's/android\.support\.v4\.view\.\(ViewPager\|PagerAdapter\)/androidx.viewpager.widget.\1/g' \
        -e 's/android\.support\.v4\.view\./androidx.core.view./g' "$dir/src/$java" > "$target/generated-sources/apklib/$java"
  done
done
res_args=(-S "$base/src/main/res")
packages=()
for dir in "$target"/aars/*/; do
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] || continue
    unzip -qo "$jar" -x 'META-INF/*' -d "$target/aar-classes" 2>/dev/null || true
    # Kotlin finds a library's top-level functions through its module file
    unzip -qo "$jar" 'META-INF/*.kotlin_module' -d "$target/aar-classes" 2>/dev/null || true
    unzip -qo "$jar" -x 'META-INF/*' -d "$target/classes" 2>/dev/null || true
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
  pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2 || true)
  [ -n "$pkg" ] && packages+=("$pkg")
done
for dir in "$target"/test-aars/*/; do
  name=$(basename "$dir")
  [ -d "$target/aars/$name" ] && continue
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -x 'META-INF/*' -d "$target/test-aar-classes" 2>/dev/null || true
done
[ -n "$extra" ] && IFS=: read -ra more <<< "$extra" && packages+=("${more[@]}")
extra_arg=()
if [ ${#packages[@]} -gt 0 ]; then extra_arg=(--extra-packages "$(IFS=:; echo "${packages[*]}")"); fi
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" "${assets[@]}" \
  -I "$framework" -J "$target/generated-sources/r" "${extra_arg[@]}" \
  -F "$target/resources.ap_"
cat > "$target/test-aar-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_resources=$base/src/main/res
android_merged_assets=$base/src/main/assets
android_resource_apk=$target/resources.ap_
android_custom_package=com.garbetor
PROPS
