// Stand-in for the mod loader (NeoForge 21.1), used by the stand-in host only; not the real class.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.core.io.ParsingMode;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

import org.apache.commons.lang3.tuple.Pair;

/**
 * The values live in a night-config config. A value that the file lacks, or holds with the wrong
 * type or out of its range, is set back to its default when the file is read.
 */
public class ModConfigSpec {
    private final CommentedConfig config = CommentedConfig.inMemory();
    private final List<ConfigValue<?>> values = new ArrayList<>();
    private Path file;

    /** Binds the spec to its file and reads the file when it exists. */
    public void load(Path file) {
        this.file = file;
        if (file.toFile().exists()) {
            TomlFormat.instance().createParser().parse(file, config, ParsingMode.REPLACE, FileNotFoundAction.THROW_ERROR);
            for (ConfigValue<?> value : values) {
                // Bad values are corrected only in memory here, and the file keeps them until save
                // is called. NeoForge's loader writes the corrected config back to the file when
                // it loads it.
                if (!value.valid.test(config.get(value.path))) {
                    config.set(value.path, value.defaultValue);
                }
            }
        }
    }

    public void save() {
        file.getParent().toFile().mkdirs();
        TomlFormat.instance().createWriter().write(config, file, WritingMode.REPLACE);
        System.out.println("saved " + file);
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder();
        for (ConfigValue<?> value : values) {
            text.append(String.join(".", value.path)).append(" = ").append(value.get()).append('\n');
        }
        return text.toString();
    }

    public static class Builder {
        private final ModConfigSpec spec = new ModConfigSpec();
        private List<String> path = new ArrayList<>();
        private String comment;

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public Builder push(String name) {
            path = key(name);
            return this;
        }

        public Builder pop() {
            path = path.subList(0, path.size() - 1);
            return this;
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return new BooleanValue(spec, key(name), defaultValue);
        }

        public <V extends Enum<V>> EnumValue<V> defineEnum(String name, V defaultValue) {
            return new EnumValue<>(spec, key(name), defaultValue);
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return new IntValue(spec, key(name), defaultValue, min, max);
        }

        public <T> Pair<T, ModConfigSpec> configure(Function<Builder, T> consumer) {
            return Pair.of(consumer.apply(this), spec);
        }

        private List<String> key(String name) {
            List<String> key = new ArrayList<>(path);
            key.add(name);
            if (comment != null) {
                spec.config.setComment(key, " " + comment);
                comment = null;
            }
            return key;
        }
    }

    public static class ConfigValue<T> {
        private final ModConfigSpec spec;
        private final List<String> path;
        private final Object defaultValue;
        private final Predicate<Object> valid;

        ConfigValue(ModConfigSpec spec, List<String> path, Object defaultValue, Predicate<Object> valid) {
            this.spec = spec;
            this.path = path;
            this.defaultValue = defaultValue;
            this.valid = valid;
            spec.values.add(this);
            spec.config.set(path, defaultValue);
        }

        Object raw() {
            return spec.config.get(path);
        }

        /**
         * This reads straight from the in-memory config, which the constructor fills with the
         * default, so it works before any file is loaded. NeoForge's ConfigValue.get throws until
         * its config is loaded.
         */
        @SuppressWarnings("unchecked")
        public T get() {
            return (T) raw();
        }

        public void set(T value) {
            spec.config.set(path, value instanceof Enum<?> constant ? constant.name() : value);
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(ModConfigSpec spec, List<String> path, boolean defaultValue) {
            super(spec, path, defaultValue, Boolean.class::isInstance);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(ModConfigSpec spec, List<String> path, int defaultValue, int min, int max) {
            super(spec, path, defaultValue,
                    value -> value instanceof Number number && number.longValue() >= min && number.longValue() <= max);
        }

        @Override
        public Integer get() {
            return ((Number) raw()).intValue();
        }
    }

    /** Kept by name, as the file holds it. */
    public static class EnumValue<V extends Enum<V>> extends ConfigValue<V> {
        private final Class<V> type;

        EnumValue(ModConfigSpec spec, List<String> path, V defaultValue) {
            super(spec, path, defaultValue.name(), value -> Arrays.stream(defaultValue.getDeclaringClass()
                    .getEnumConstants()).anyMatch(constant -> constant.name().equals(value)));
            type = defaultValue.getDeclaringClass();
        }

        @Override
        public V get() {
            return Enum.valueOf(type, (String) raw());
        }
    }
}
